/*
 * Dial countdown for video calls, rescheduled on mHandler every second until the call is talking
 * or ended. The first run records DialWaiting, and once sCount passes DIAL_TIMEOUT_SECONDS it
 * marks a pick timeout, records DialTermination, ends the Linphone call, shows a no-answer toast
 * and schedules closing.
 */
package com.melrarel.ui.friend.video;

import com.melrarel.LinphoneManager;

/**
 * 拨号倒计时：第一次运行时登记呼叫（DialWaiting），之后每秒一次；60 秒无人接听则结束拨号并关闭
 */
class CountdownTask implements Runnable {

    static final int DIAL_TIMEOUT_SECONDS = 60;

    private final VideoDialActivity activity;

    CountdownTask(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Stops rescheduling once the call is talking or over, so the countdown ends on its own.
        if (activity.isCallTalking || activity.isCallEnd) {
            return;
        }
        // Post-increment: the first run sees 0 and sends DialWaiting, leaving sCount at 1.
        if (activity.sCount++ == 0) {
            activity.buildVideoCall("DialWaiting");
        }
        // The 61st run raises sCount to 61, so the timeout fires about 60 s after the first run.
        if (activity.sCount > DIAL_TIMEOUT_SECONDS) {
            activity.isPickTimeout = true;
            // isCallEnd is set before the termination is recorded, so later checks on it skip this
            // call.
            activity.isCallEnd = true;
            activity.buildVideoCall("DialTermination");
            LinphoneManager.getInstance().terminate();
            activity.displayCustomToast("对方无应答", 0);
            activity.delayedFinish();
            return;
        }
        activity.mHandler.postDelayed(this, 1000);
    }
}
