/*
 * Lets an activity's content draw under a transparent status bar, and sizes an optional
 * placeholder view to the status bar height so content below it is pushed clear. Every variant
 * starts with applyTo. setStatusBar(activity, view, style) adds the placeholder sizing and the
 * dark-icon flag, and the four-argument form also paints the placeholder. The remaining names
 * forward unchanged to one of these.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;

/**
 * 状态栏高度
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** 沉浸式状态栏：内容延伸到透明的状态栏下 */
    public static void applyTo(android.app.Activity activity) {
        android.view.Window window = activity.getWindow();
        // Replaces all earlier system UI flags with just these two. setStatusBar ORs the light
        // flag on afterwards, so applyTo has to run first or the light flag would be wiped.
        window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    /** 状态栏占位条高度设为状态栏高度，内容延伸到状态栏下；style 为 "black" 时状态栏文字用深色 */
    public static void setStatusBar(android.app.Activity activity, android.view.View statusBar, String style) {
        applyTo(activity);
        if (statusBar != null) {
            android.view.ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            // The view must already have layout params, as views inflated inside a parent do; if
            // getLayoutParams returns null this line throws NullPointerException.
            params.height = getStatusBarHeight(activity);
            statusBar.setLayoutParams(params);
        }
        // The light status bar flag exists only from API 23, so on older versions the style is
        // ignored. Putting the literal first makes a null style simply fall through.
        if ("black".equals(style) && android.os.Build.VERSION.SDK_INT >= 23) {
            android.view.View decor = activity.getWindow().getDecorView();
            // ORs onto the current flags so the layout flags set by applyTo are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 全屏页：内容延伸到透明的状态栏下 */
    public static void setupStatusBar(android.app.Activity activity) {
        applyTo(activity);
    }

    public static void setupStatusBar(android.app.Activity activity, android.view.View statusBar, String style) {
        setStatusBar(activity, statusBar, style);
    }

    /** 同 setStatusBar，状态栏占位再涂上 color（如 "#ffffff"） */
    public static void setStatusBar(android.app.Activity activity, android.view.View statusBar, String style, String color) {
        setStatusBar(activity, statusBar, style);
        if (statusBar != null) {
            // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for an unrecognised string.
            statusBar.setBackgroundColor(android.graphics.Color.parseColor(color));
        }
    }

    /** 同 setStatusBar(activity, statusBar, style) */
    public static void setStatusBarStyle(android.app.Activity activity, android.view.View statusBar, String style) {
        setStatusBar(activity, statusBar, style);
    }

    /** 同 setStatusBar(activity, statusBar, style) */
    public static void setStatusBarColor(android.app.Activity activity, android.view.View statusBar, String style) {
        setStatusBar(activity, statusBar, style);
    }

    /** 同 setStatusBar(activity, statusBar, style, color) */
    public static void setStatusBarStyle(android.app.Activity activity, android.view.View statusBar, String style, String color) {
        setStatusBar(activity, statusBar, style, color);
    }
}
