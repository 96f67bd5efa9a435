/*
 * Runnable that, when run, closes the dial activity it was built with; it keeps no other state.
 */
package com.melrarel.ui.friend.video;

/**
 * 提示显示片刻后关闭拨号界面
 */
class FinishDelayedRunnable implements Runnable {

    private final VideoDialActivity activity;

    FinishDelayedRunnable(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
