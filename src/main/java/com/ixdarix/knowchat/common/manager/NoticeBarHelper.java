/*
 * Sizes a placeholder view to the status bar height; the view must already have LayoutParams, for
 * example after being inflated into a parent.
 */
package com.ixdarix.knowchat.common.manager;

import android.view.View;
import android.view.ViewGroup;

import com.ixdarix.knowchat.utils.StatusBarUtils;

/**
 * 信息区顶部：占位视图高度等于状态栏高度
 */
public class NoticeBarHelper {

    public static void adjustForStatusBar(View holder) {
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        params.height = StatusBarUtils.getStatusBarHeight(holder.getContext());
        holder.setLayoutParams(params);
    }
}
