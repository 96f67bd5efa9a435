/*
 * Hides the gift animation layer when the send animation ends, unless the activity is marked
 * destroyed.
 */
package com.ixdarix.knowchat.activity.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 送礼动画结束后隐藏动画层
 */
class GiftAnimListener extends AnimatorListenerAdapter {

    private final GiftShopActivity activity;
    private final FrameLayout animLayer;

    GiftAnimListener(GiftShopActivity activity, FrameLayout animLayer) {
        this.activity = activity;
        this.animLayer = animLayer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The check keeps the end callback from touching views of an activity that has been torn
        // down.
        if (!activity.destroyed) {
            animLayer.setVisibility(View.GONE);
        }
    }
}
