/*
 * Marks that the reveal may now run. If profile data has already arrived and no reveal is running,
 * it starts the reveal at once.
 */
package com.ixdarix.knowchat.group.person.fragment;

/**
 * 进入 750ms 后：允许显示页面动画；资料已查到时立即显示
 */
class DelayedInitTask implements Runnable {

    private final PersonHomeFragment fragment;

    DelayedInitTask(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.isRunCircleAnimTask = true;
        if (fragment.mPeronInfoPack != null && !fragment.isRunCircleAnim) {
            fragment.onShowCircleAnim();
        }
    }
}
