/*
 * Opens the release dynamic page once the release button's animation finishes.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.ixdarix.knowchat.activity.discover.friendcircle.ReleaseDynamicActivity;

/**
 * 发布按钮动画结束：打开发布动态页
 */
class ReleaseAnimatorListener extends AnimatorListenerAdapter {

    private final DynamicBaseFragment fragment;

    ReleaseAnimatorListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animation can end after the fragment has left its activity; in that case no page is
        // opened.
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), ReleaseDynamicActivity.class));
        }
    }
}
