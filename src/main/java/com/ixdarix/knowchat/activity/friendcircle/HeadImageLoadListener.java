/*
 * Replaces the publisher's head image with the platform's default app icon when loading fails.
 * Other loading events keep the empty defaults of SimpleImageLoadingListener.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 动态详情的发布者头像：加载失败时显示默认头像。
 */
class HeadImageLoadListener extends SimpleImageLoadingListener {

    private final DynamicDetailActivity activity;

    HeadImageLoadListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setImageResource(android.R.drawable.sym_def_app_icon);
    }
}
