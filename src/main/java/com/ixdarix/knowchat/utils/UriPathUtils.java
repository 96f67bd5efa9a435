/*
 * Resolves a picked image Uri to a filesystem path in up to three steps. A file Uri gives its path
 * directly, and a content Uri is first queried for the media DATA column. Failing that, the
 * content is copied to a timestamped .jpg in the app cache. Returns null when the copy cannot be
 * made.
 */
package com.ixdarix.knowchat.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 由相册返回的 Uri 得到本地文件路径
 */
public class UriPathUtils {

    /** file: Uri 直接取路径；content: Uri 先查媒体库的 DATA 列，查不到时把内容复制到缓存目录 */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor. A null cursor from query is handled by the check
        // below.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // The DATA column can be absent (index -1) or empty for Uris that have no backing
                // file; both cases fall through to copying.
                if (column >= 0 && !StringUtils.isEmpty(cursor.getString(column))) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // 没有 DATA 列时按内容复制
        }
        // The millisecond timestamp makes each copy a new file, and copies are not deleted here.
        // The .jpg suffix is fixed whatever the real content type is.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, and the > 0 test also stops on a zero-byte read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            // Any I/O failure returns null; a partly written copy may be left in the cache.
            return null;
        }
    }
}
