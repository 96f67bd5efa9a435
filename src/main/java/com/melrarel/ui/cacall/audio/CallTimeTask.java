/*
 * Timer task for the answering side: it increments callTimeCount off the main thread, then posts
 * CALL_TIME_COUNT so AcquireCallingHandler redraws on the main looper.
 */
package com.melrarel.ui.cacall.audio;

import java.util.TimerTask;

/**
 * 接听方通话秒表：每秒加一秒并请主线程刷新
 */
class CallTimeTask extends TimerTask {

    private final AudioAcquireCallingActivity host;

    CallTimeTask(AudioAcquireCallingActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.callTimeCount++;
        host.mHandler.sendEmptyMessage(host.CALL_TIME_COUNT);
    }
}
