/*
 * Scales the release button evenly on each animation frame, using the animator's current float
 * value.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 发布按钮的缩放
 */
class ReleaseAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {

    private final View view;

    ReleaseAnimatorUpdate(DynamicBaseFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The float value is the scale factor, where 1 means normal size.
        float scale = (float) animation.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
