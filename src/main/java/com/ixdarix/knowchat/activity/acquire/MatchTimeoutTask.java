/*
 * Runnable for the match timeout. Its work is posted to the activity's mainHandler, and there, if
 * the activity is alive and still matching, it cancels matching and shows the no-companion dialog.
 */
package com.ixdarix.knowchat.activity.acquire;

/**
 * 匹配超时：没有陪聊者加入则取消匹配并提示
 */
class MatchTimeoutTask implements Runnable {

    private final CACallGameActivity activity;

    MatchTimeoutTask(CACallGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainHandler.post(() -> {
            if (!activity.isFinishing() && activity.hasConsumed) {
                activity.cancelMatching();
                activity.showNoCompanionDialog();
            }
        });
    }
}
