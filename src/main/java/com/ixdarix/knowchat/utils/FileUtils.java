package com.ixdarix.knowchat.utils;

import android.content.Context;

import java.io.File;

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
}
