/*
 * Writes a debug log line, using the tag "KnowChat" when tag is null or empty; source is ignored
 * and a null message is logged as "null".
 */
package com.ixdarix.knowchat.entity;

import android.util.Log;

/**
 * 调试日志
 */
public class DebugLogUtil {

    public static void log(Object source, String tag, String message) {
        Log.d(tag == null || tag.isEmpty() ? "KnowChat" : tag, String.valueOf(message));
    }
}
