/*
 * Calls finish() on the VideoConsumeActivity given at construction, at whatever time the task is
 * run.
 */
package com.melrarel.ui.cacall.video;

/**
 * 提示显示片刻后关闭通话界面
 */
class FinishRunnable implements Runnable {

    private final VideoConsumeActivity activity;

    FinishRunnable(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
