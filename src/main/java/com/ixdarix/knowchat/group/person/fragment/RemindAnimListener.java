/*
 * Sets the reminder text and makes the reminder container visible as the fade-in starts, so the
 * new text appears only together with the animation.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 提示淡入开始时换上这条提示文字
 */
class RemindAnimListener extends AnimatorListenerAdapter {

    private final PersonHomeFragment fragment;
    private final String showText;

    RemindAnimListener(PersonHomeFragment fragment, String showText) {
        this.fragment = fragment;
        this.showText = showText;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.mRlHomeReminds.setVisibility(View.VISIBLE);
        fragment.mTvHomeReminds.setText(showText);
    }
}
