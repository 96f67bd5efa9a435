/*
 * Makes a placeholder view exactly as tall as the status bar. The view must already carry layout
 * params, so it has to be inflated into a parent first.
 */
package com.ixdarix.knowchat.common.manager;

import android.view.View;
import android.view.ViewGroup;

import com.ixdarix.knowchat.utils.StatusBarUtils;

/**
 * 沉浸式状态栏：占位视图的高度设为状态栏高度
 */
public class StatusBarHelper {

    public static void fitStatusBarHeight(View holder) {
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(holder.getContext());
        holder.setLayoutParams(params);
    }
}
