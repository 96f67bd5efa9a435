/*
 * Reveals the bottom button area with a spring animation. When the animator's listener fires, it
 * starts the reminders through initShowReminds, skipping this if mHandler is null.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

import com.ixdarix.knowchat.utils.anim.SpringAnimator;

/**
 * 底部按钮区弹出，弹出后开始轮播提示
 */
class BottomAreaAnimTask implements Runnable {

    private final PersonHomeFragment fragment;

    BottomAreaAnimTask(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The task may run after the fragment is detached or before the view is bound, and in
        // either case it does nothing.
        if (!fragment.isAdded() || fragment.mRlHomeBottomArea == null) {
            return;
        }
        fragment.mRlHomeBottomArea.setVisibility(View.VISIBLE);
        // Each run creates a new animator and stores it on the fragment in place of any earlier
        // one.
        fragment.mSpringAnim = new SpringAnimator(fragment.mRlHomeBottomArea);
        fragment.mSpringAnim.setListener(() -> {
            if (fragment.mHandler != null) {
                fragment.initShowReminds();
            }
        });
        fragment.mSpringAnim.start();
    }
}
