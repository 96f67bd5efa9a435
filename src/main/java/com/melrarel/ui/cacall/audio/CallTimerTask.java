/*
 * Timer task for the consumer side: it increments callTimeCount off the main thread, then posts
 * CALL_TIME_COUNT so CallHandler redraws and bills.
 */
package com.melrarel.ui.cacall.audio;

import java.util.TimerTask;

/**
 * 消费者通话秒表：每秒加一秒并请主线程刷新（每分钟开始时计费）
 */
class CallTimerTask extends TimerTask {

    private final AudioConsumeActivity host;

    CallTimerTask(AudioConsumeActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.callTimeCount++;
        host.mHandler.sendEmptyMessage(host.CALL_TIME_COUNT);
    }
}
