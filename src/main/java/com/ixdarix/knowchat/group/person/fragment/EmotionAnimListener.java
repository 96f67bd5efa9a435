/*
 * Runs once the old emotion text's exit animation ends. It swaps in the new text, then slides it
 * up from one view height below while fading it from 0 to 1, both over TIME_DISMISS_DURATION.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 旧文字滑出后换上新的一条，由下方滑入并淡入
 */
class EmotionAnimListener extends AnimatorListenerAdapter {

    private final PersonImageFragment fragment;
    private final String currentEmotion;

    EmotionAnimListener(PersonImageFragment fragment, String currentEmotion) {
        this.fragment = fragment;
        this.currentEmotion = currentEmotion;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        View text = fragment.mTvImageText;
        fragment.mTvImageText.setText(currentEmotion);
        // The offset is applied first so the text starts below its slot; the two animators then
        // run side by side.
        text.setTranslationY(text.getHeight());
        ObjectAnimator.ofFloat(text, View.TRANSLATION_Y, text.getHeight(), 0).setDuration(PersonImageFragment.TIME_DISMISS_DURATION).start();
        ObjectAnimator.ofFloat(text, View.ALPHA, 0, 1).setDuration(PersonImageFragment.TIME_DISMISS_DURATION).start();
    }
}
