/*
 * Reads and writes the app's default SharedPreferences. One set of methods takes a Context, and a
 * second set uses MyApplication.getContext(). Both sets reach the same file, so a value written
 * through one is read through the other. Writes use apply, so readers in this process see them at
 * once while the disk write happens in the background. Missing values read as "", false or 0
 * unless a default is given.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdarix.knowchat.activity.MyApplication;

/**
 * 默认 SharedPreferences 的读写；不带 Context 的方法用 MyApplication.getContext()
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        // Any context of this app yields the same default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** 未保存时为 "" */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        // Reading a key that holds a different type throws ClassCastException.
        return prefs(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** 未保存时为 false */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** 标记，未保存时为 false */
    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static void putFlag(Context context, String key, boolean flag) {
        putBoolean(context, key, flag);
    }

    /** 未保存时为 0 */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Every method without a Context goes through here and depends on MyApplication.getContext()
     * being set.
     */
    private static SharedPreferences prefs() {
        return prefs(MyApplication.getContext());
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    /** 未保存时为 "" */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /** 同 getString(key) */
    public static String get(String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** 同 putString(key, value) */
    public static void put(String key, String value) {
        putString(key, value);
    }

    /** 未保存时为 false */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** 未保存时为 0 */
    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
