/*
 * Listener for the order-row shake animation: it turns off the fragment's swipe refresh when the
 * animation starts and turns it back on when the animation ends.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 订单抖动期间停用下拉刷新，结束后恢复
 */
class AnimatorListener extends AnimatorListenerAdapter {

    private final AcquireFragment host;

    AnimatorListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        host.mSwipeRefresh.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        host.mSwipeRefresh.setEnabled(true);
    }
}
