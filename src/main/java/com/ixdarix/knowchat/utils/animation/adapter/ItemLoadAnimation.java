/*
 * Entry animation for list items: three 300 ms animators fade the view in from transparent and
 * scale it from 90% to full size on both axes.
 */
package com.ixdarix.knowchat.utils.animation.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import com.chad.library.adapter.base.animation.BaseAnimation;

/**
 * 列表项出现时的动画：淡入并从九成大小放大
 */
public class ItemLoadAnimation implements BaseAnimation {

    @Override
    public Animator[] getAnimators(View view) {
        // The properties are named by string, so they resolve at run time to the View setters
        // setAlpha, setScaleX and setScaleY.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300),
                ObjectAnimator.ofFloat(view, "scaleX", 0.9f, 1f).setDuration(300),
                ObjectAnimator.ofFloat(view, "scaleY", 0.9f, 1f).setDuration(300)
        };
    }
}
