/*
 * Reads the install channel from the application's manifest meta-data, using MyApplication's
 * context.
 */
package com.ixdarix.knowchat.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixdarix.knowchat.activity.MyApplication;

/**
 * 应用信息
 */
public class AppInfoUtils {

    /** 渠道名：清单中 meta-data "UMENG_CHANNEL" 的值，没有时为 "" */
    public static String getChannel() {
        try {
            android.content.Context context = MyApplication.getContext();
            // GET_META_DATA is required, because without it metaData is not filled in.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            Object channel = info.metaData.get("UMENG_CHANNEL");
            // Using get plus toString lets a value that the manifest stored as a number still come
            // back as text.
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Any lookup failure, whether checked or runtime, yields "" instead of throwing.
            return "";
        }
    }
}
