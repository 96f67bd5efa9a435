/*
 * Animation listener that shows the calling fragment's gift banner when the gift animation starts
 * and hides it when the animation ends.
 */
package com.melrarel.ui.friend.video;

import android.view.View;
import android.view.animation.Animation;

/**
 * 收到礼物的提示条只在动画进行时显示
 */
class GiftAnimationListener2 implements Animation.AnimationListener {

    private final VideoDialActivity activity;

    GiftAnimationListener2(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The fragment reference can be null, e.g. before a calling fragment has attached; then
        // the banner is left alone.
        if (activity.videoCallingFragment != null) {
            activity.videoCallingFragment.giftAnimView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.videoCallingFragment != null) {
            activity.videoCallingFragment.giftAnimView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
