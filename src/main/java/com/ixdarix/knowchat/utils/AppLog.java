/*
 * Sends String.valueOf(message) to Log.d under the tag "KnowChat", so null logs as "null".
 */
package com.ixdarix.knowchat.utils;

import android.util.Log;

/**
 * 调试输出
 */
public class AppLog {

    public static void print(Object message) {
        Log.d("KnowChat", String.valueOf(message));
    }
}
