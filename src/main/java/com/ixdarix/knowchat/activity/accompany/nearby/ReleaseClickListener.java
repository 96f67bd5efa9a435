/*
 * Passes a click on the release button to the fragment's releaseDynamicAnimator, which gets the
 * view stored at construction and not the clicked view.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

/**
 * 发布按钮：先播放弹跳动画，动画结束后进入发布页
 */
class ReleaseClickListener implements View.OnClickListener {

    private final DynamicBaseFragment fragment;
    private final View releaseView;

    ReleaseClickListener(DynamicBaseFragment fragment, View releaseView) {
        this.fragment = fragment;
        this.releaseView = releaseView;
    }

    @Override
    public void onClick(View v) {
        fragment.releaseDynamicAnimator(releaseView);
    }
}
