/*
 * Per-frame listener that copies a float animator's current value onto the target view's X and Y
 * scale.
 */
package com.ixdarix.knowchat.group.information.perfect;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * 缩放动画的每一帧：把当前值设为目标视图的横纵缩放
 */
class DampScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final PerfectInfoFragment fragment;
    private final View target;

    DampScaleUpdateListener(PerfectInfoFragment fragment, View target) {
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a Float-valued animator, such as one from ValueAnimator.ofFloat; any
        // other value type throws ClassCastException.
        float scale = (Float) animation.getAnimatedValue();
        // The same value on both axes keeps proportions, so 1.0 is normal size and 0.5 is half.
        target.setScaleX(scale);
        target.setScaleY(scale);
    }
}
