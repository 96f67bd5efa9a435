package com.ixdarix.knowchat.utils;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 同 dip2px */
    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 记下屏幕度量（此处每次按 context 读取，无需缓存） */
    public static void init(Context context) {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 同 dip2px */
    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
