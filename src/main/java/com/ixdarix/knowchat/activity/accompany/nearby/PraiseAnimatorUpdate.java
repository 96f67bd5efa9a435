/*
 * Applies the animator's current value as both the x and y scale of the praise icon on each frame,
 * so it grows and shrinks evenly.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 点赞图标的缩放
 */
class PraiseAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {

    private final View view;

    PraiseAnimatorUpdate(DynamicBaseFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce float values for this cast to work.
        float scale = (float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
