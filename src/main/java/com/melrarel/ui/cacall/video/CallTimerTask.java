/*
 * Timer task that posts one empty message with the CALL_TIME_COUNT code to the activity's
 * mHandler, so the counting runs on that handler's looper rather than on the timer thread.
 */
package com.melrarel.ui.cacall.video;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 通话计时器：每次运行给通话界面的 Handler 发一次计时消息
 */
class CallTimerTask extends TimerTask {

    private final Handler handler;
    private final int what;

    CallTimerTask(VideoAcquireCallingActivity activity) {
        handler = activity.mHandler;
        what = activity.CALL_TIME_COUNT;
    }

    CallTimerTask(VideoConsumeActivity activity) {
        handler = activity.mHandler;
        what = activity.CALL_TIME_COUNT;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(what);
    }
}
