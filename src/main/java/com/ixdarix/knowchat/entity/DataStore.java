/*
 * Writes one string into the private "DataStore" preferences file; apply saves asynchronously, and
 * a null context makes the call do nothing.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;

/**
 * 以键值保存少量文本（SharedPreferences "DataStore"）；没有 Context 时不保存
 */
final class DataStore {

    private DataStore() {
    }

    static void put(Context context, String key, String value) {
        if (context != null) {
            context.getSharedPreferences("DataStore", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
