/*
 * Writes debug messages to logcat under one tag. Every method ends in Log.d.
 */
package com.ixdarix.knowchat.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

    private static final String TAG = "KnowChat";

    public static void debug(String message) {
        log(message);
    }

    public static void log(String message) {
        // String.valueOf turns a null message into "null", because Log.d throws on a null message.
        Log.d(TAG, String.valueOf(message));
    }

    /** 记录请求参数等对象 */
    public static void info(Object message) {
        log(String.valueOf(message));
    }
}
