package com.ixdarix.knowchat.common.cache;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdarix.knowchat.activity.MyApplication;

/**
 * 本地缓存：应用默认 SharedPreferences 中的键值
 */
public class CacheStore {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext());
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    /** 字符串值，没有时为 "" */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    /** 同 getString(key) */
    public static String get(String key) {
        return getString(key);
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** 同 put */
    public static void putString(String key, String value) {
        put(key, value);
    }

    /** 没有时为 false */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
