/*
 * Restarts the loading animation each time it ends, until the animation has been cancelled or the
 * waiting screen is finishing.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 内外圈渐显动画播完一轮后重新开始，直到界面结束
 */
class LoadingAnimationListener extends AnimatorListenerAdapter {

    private final ConsumeLoading activity;
    private boolean cancelled;

    LoadingAnimationListener(ConsumeLoading activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd right after a cancel, so this flag stops that end from
        // restarting the animation. Once set, it is never cleared.
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled && !activity.isFinishing()) {
            animation.start();
        }
    }
}
