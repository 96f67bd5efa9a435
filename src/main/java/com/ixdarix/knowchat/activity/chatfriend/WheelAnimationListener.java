/*
 * Animation listener for hiding a selection bar. While the animation runs, the bar's tag is
 * "started". At the end the tag is cleared and both the bar and the activity's wheel_layer become
 * GONE.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 找人过滤页选择条收起的动画：进行中标记 "started"（期间不再收起），结束后隐藏选择条与动画层
 */
class WheelAnimationListener implements Animation.AnimationListener {

    private final PeopleSearchFilterActivity activity;
    private final LinearLayout layout;

    WheelAnimationListener(PeopleSearchFilterActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.setTag("started");
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The tag is cleared before the views are hidden, so a later check sees the bar as idle.
        layout.setTag(null);
        layout.setVisibility(View.GONE);
        activity.wheel_layer.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
