/*
 * An ImageView that implements Checkable by adding the checked flag to its drawable state, so a
 * state-list drawable can swap images; toggle() also plays a scale pulse.
 */
package com.ixdarix.knowchat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import android.widget.ImageView;

/**
 * 点赞的心：选中时为红心，切换时弹一下
 */
public class TwitterLikeView extends ImageView implements Checkable {

    /**
     * A single-state array, merged into the drawable state while checked.
     */
    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};

    private boolean checked;

    public TwitterLikeView(Context context) {
        super(context);
    }

    public TwitterLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on a real change.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // The pulse runs on every toggle, but setChecked alone never animates.
        setChecked(!checked);
        AnimatorSet set = new AnimatorSet();
        // Both axes scale from 1 to 1.3 and back to 1 together over 300 ms.
        set.playTogether(ObjectAnimator.ofFloat(this, "scaleX", 1f, 1.3f, 1f), ObjectAnimator.ofFloat(this, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for the checked state.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, STATE_CHECKED);
        }
        return state;
    }
}
