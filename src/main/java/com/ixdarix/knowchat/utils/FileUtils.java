package com.ixdarix.knowchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件路径
 */
public class FileUtils {

    /** 视频缓存目录（应用缓存下的 video），不存在时创建 */
    public static String getVideoCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 读出图片文件 */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 把图片以 JPEG 写回 path */
    public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
