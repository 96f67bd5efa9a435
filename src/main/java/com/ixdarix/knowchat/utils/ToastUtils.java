/*
 * Shows short toasts from text or from string resources, skipping a null context; text toasts also
 * skip null or empty text. Most overloads simply forward to show or showResource.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        if (context != null && !StringUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        showResource(context, resId);
    }

    public static void showResource(Context context, int resId) {
        if (context != null) {
            // makeText throws Resources.NotFoundException for an unknown resId.
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    /**
     * This overload has no null or empty check, so the context must be non-null. The duration is
     * passed through, normally Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static void show(Context context, CharSequence text, int duration) {
        android.widget.Toast.makeText(context, text, duration).show();
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    /** 按给定时长提示 */
    public static void showResource(Context context, int resId, int duration) {
        if (context != null) {
            Toast.makeText(context, resId, duration).show();
        }
    }
}
