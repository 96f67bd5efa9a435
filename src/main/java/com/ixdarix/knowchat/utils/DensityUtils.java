/*
 * Converts between dp and pixels using the display density, and reports screen, window and title
 * bar sizes in pixels.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;

/**
 * 尺寸换算与屏幕宽高
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest integer: 10 dp at
        // density 2.75 is 27.5, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** context 为 null（如碎片尚未附着）时取系统的屏幕尺寸 */
    public static int getScreenWidth(Context context) {
        // Resources.getSystem supplies display metrics without any app context, so a null context
        // does not throw here.
        return (context == null ? android.content.res.Resources.getSystem() : context.getResources()).getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return (context == null ? android.content.res.Resources.getSystem() : context.getResources()).getDisplayMetrics().heightPixels;
    }

    /** 窗口可用高度（屏幕高度减状态栏） */
    public static int getWindowHeight(Context context) {
        // The status bar height comes from StatusBarUtils with the same context, which may be
        // null.
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /** 标题栏高度（系统 actionBarSize，取不到时 48dp） */
    public static int getTitleBarHeight(Context context) {
        android.util.TypedValue value = new android.util.TypedValue();
        // Passing true makes resolveAttribute follow references down to the final dimension. The
        // fallback covers themes without actionBarSize. Unlike the screen size methods, this
        // method needs a non-null context.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return android.util.TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return dp2px(context, 48);
    }

    /** 同 dp2px */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** 同 dp2px */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // This is the inverse of dp2px with the same rounding: 28 px at density 2.75 is about
        // 10.18, giving 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 记下屏幕度量（此处每次按 context 读取，无需缓存） */
    public static void init(Context context) {
    }
}
