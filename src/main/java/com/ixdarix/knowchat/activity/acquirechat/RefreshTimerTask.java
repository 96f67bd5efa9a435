/*
 * TimerTask that, on each run, posts an empty message with code 0 to the home screen's handler.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import java.util.TimerTask;

/**
 * 每 refreshNum 秒一次：请主线程刷新抢聊列表
 */
class RefreshTimerTask extends TimerTask {

    private final AcquireChatHome home;

    RefreshTimerTask(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        // run executes on the Timer's own thread, so view work is left to the handler.
        home.handler.sendEmptyMessage(0);
    }
}
