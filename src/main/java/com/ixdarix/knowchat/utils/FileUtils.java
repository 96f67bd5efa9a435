/*
 * Handles local files. It gives the video cache folder, deletes a file or everything inside a
 * folder, and reads and writes bitmaps. Results of mkdirs and delete are ignored, so callers get
 * no signal when a folder is not made or a file stays.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件路径与删除
 */
public class FileUtils {

    /** 视频缓存目录（应用缓存下的 video），不存在时创建 */
    public static String getVideoCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "video");
        // mkdirs returns false when the folder already exists. Its result is ignored, and the path
        // is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 删除目录下的全部文件与子目录（目录本身保留）；path 为文件时删除该文件 */
    public static void deleteFiles(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the folder cannot be read, and then nothing is deleted.
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        // A subfolder is emptied first, because File.delete removes only empty
                        // folders. The delete below then removes the subfolder itself.
                        deleteFiles(child.getAbsolutePath());
                    }
                    child.delete();
                }
            }
        } else {
            file.delete();
        }
    }

    /** 删除文件；null 或不存在时不做事 */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /** 读出图片文件 */
    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** 把图片以 JPEG 写回 path */
    public static void saveBitmap(String path, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Quality is 90 of 100. try-with-resources closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
