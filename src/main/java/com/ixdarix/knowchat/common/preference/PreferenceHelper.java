package com.ixdarix.knowchat.common.preference;

import android.preference.PreferenceManager;

import com.ixdarix.knowchat.activity.MyApplication;

/**
 * 偏好设置：与 CacheStore 同一份默认 SharedPreferences
 */
public class PreferenceHelper {

    public static String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getString(key, "");
    }

    public static void putString(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).edit().putBoolean(key, value).apply();
    }
}
