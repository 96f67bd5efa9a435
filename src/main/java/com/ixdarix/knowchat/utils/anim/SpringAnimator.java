/*
 * Slides a view up from one view-height below its resting place, overshooting slightly before
 * settling. An optional listener is told when the animation ends.
 */
package com.ixdarix.knowchat.utils.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * 弹簧式出现：从自身高度之下弹回原位，结束时回调
 */
public class SpringAnimator {

    public interface Listener {
        void onSpringEnd();
    }

    private final View view;
    /**
     * The listener is read when the animation ends, so one set while it is running still gets the
     * call.
     */
    private Listener listener;

    public SpringAnimator(View view) {
        this.view = view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        // The current height is used, so the view must already be laid out; a height of 0 gives no
        // visible movement.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.getHeight(), 0);
        // Tension 1.5 carries the view past 0 before it settles back, over 600 ms in total.
        animator.setInterpolator(new OvershootInterpolator(1.5f));
        animator.setDuration(600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onSpringEnd();
                }
            }
        });
        animator.start();
    }
}
