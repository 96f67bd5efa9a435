/*
 * Main-looper handler for VideoAcquireCallingActivity that counts call seconds and adds callPrice
 * to sumCosts locally, with no server request.
 */
package com.melrarel.ui.cacall.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 接听方的通话计时：每秒加一秒并显示；每分钟开始时按通话价格记一次对方的花费
 */
class CallHandler extends Handler {

    private final VideoAcquireCallingActivity activity;

    CallHandler(VideoAcquireCallingActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != activity.CALL_TIME_COUNT || activity.isCallEnd) {
            return;
        }
        activity.callTimeCount++;
        if (activity.videoCallFragment != null) {
            activity.videoCallFragment.showTime(activity.callTimeCount);
        }
        // With callPrice 3, ticks 1 and 61 each add it, so after 61 seconds sumCosts is 6 and
        // successTollCount is 2.
        if ((activity.callTimeCount - 1) % 60 == 0) {
            activity.successTollCount++;
            activity.sumCosts += activity.callPrice;
        }
    }
}
