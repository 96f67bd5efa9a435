/*
 * Sets the activity window to resize its layout when the soft keyboard appears.
 */
package com.ixdarix.knowchat.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 页面窗口设置：输入法弹出时调整布局大小
 */
public class WindowUtil {

    public static void init(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
