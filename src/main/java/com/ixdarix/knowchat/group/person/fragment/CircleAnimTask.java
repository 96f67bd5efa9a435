/*
 * Reveals the person home root with a circular reveal that grows from its centre over 500 ms. The
 * fragment's isRunCircleAnim flag stays set while the reveal runs. When the reveal ends and the
 * fragment is still attached, the bottom-area animation starts.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * 从聊场进入：页面自中心圆形展开，展开后播放底部按钮动画
 */
class CircleAnimTask implements Runnable {

    private final PersonHomeFragment fragment;

    CircleAnimTask(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        View root = fragment.mFlPersonHomeRoot;
        if (root == null || !fragment.isAdded()) {
            return;
        }
        fragment.isRunCircleAnim = true;
        int cx = root.getWidth() / 2;
        int cy = root.getHeight() / 2;
        // The radius reaches the corners: a 1080×1920 root gives cx 540, cy 960 and a radius of
        // about 1101.
        float radius = (float) Math.hypot(cx, cy);
        root.setVisibility(View.VISIBLE);
        Animator anim = ViewAnimationUtils.createCircularReveal(root, cx, cy, 0, radius);
        anim.setDuration(500);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                fragment.isRunCircleAnim = false;
                if (fragment.isAdded()) {
                    fragment.onShowBottomAreaAnim();
                }
            }
        });
        // The running animator is stored on the fragment before it starts.
        fragment.mCircleAnim = anim;
        anim.start();
    }
}
