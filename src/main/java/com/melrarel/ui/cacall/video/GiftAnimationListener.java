/*
 * Ties the calling fragment's giftLayout to one animation: the layout is shown when the animation
 * starts and hidden when it ends, and repeats are ignored.
 */
package com.melrarel.ui.cacall.video;

import android.view.View;
import android.view.animation.Animation;

/**
 * 收到礼物的提示条只在动画进行时显示
 */
class GiftAnimationListener implements Animation.AnimationListener {

    private final VideoConsumeActivity activity;

    GiftAnimationListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Both callbacks check the fragment for null, so an animation that starts or ends with no
        // calling fragment leaves the layout alone.
        if (activity.videoCallingFragment != null) {
            activity.videoCallingFragment.giftLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.videoCallingFragment != null) {
            activity.videoCallingFragment.giftLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
