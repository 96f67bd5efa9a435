/*
 * Pushes its children below the status bar by giving itself top padding equal to the status bar
 * height.
 */
package com.ixdarix.knowchat.group.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdarix.knowchat.utils.DensityUtils;

/**
 * 顶部占位容器View，用于扩展内容布局至状态栏预留出相应位置
 */

public class StatusBarHolderView extends RelativeLayout {
    public StatusBarHolderView(@NonNull Context context) {
        this(context, null);
    }

    public StatusBarHolderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarHolderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStatusBarPadding();
    }

    private void applyStatusBarPadding() {
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        // Runs once at construction and sets left, right and bottom padding to zero. The inset is
        // not recomputed, so any later setPadding call replaces it.
        setPadding(0, statusBarHeight, 0, 0);
    }
}
