/*
 * Reports the free bytes on the primary external storage volume using StatFs, or 0 when the path
 * cannot be queried; getCacheSize returns the same value.
 */
package com.ixdarix.knowchat.utils;

import android.os.Environment;
import android.os.StatFs;

/** 外部存储剩余空间（字节）：发布前压缩图片时判断是否因空间不足而写出空文件 */
public class StorageUtil {

    public static long getAvailableSize() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            // 0 therefore covers both "no space" and "could not tell".
            return 0;
        }
    }

    public static long getCacheSize() {
        return getAvailableSize();
    }
}
