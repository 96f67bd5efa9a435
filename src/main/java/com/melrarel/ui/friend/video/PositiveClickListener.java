/*
 * Confirm-button listener of the hang-up dialog; both it and the dial fragment's button go through
 * the static hangUp below.
 */
package com.melrarel.ui.friend.video;

import android.content.DialogInterface;

import com.melrarel.LinphoneManager;

/**
 * “确定挂断”：通话中挂断 Linphone 通话（结束由呼叫监听处理）；还在拨号时取消拨号并关闭
 */
class PositiveClickListener implements DialogInterface.OnClickListener {

    private final VideoDialActivity activity;

    PositiveClickListener(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        hangUp(activity);
    }

    /**
     * While talking it only terminates the SIP call and returns. Otherwise a dial that has not
     * ended is marked cancelled and ended, reports DialTermination and is terminated; in every
     * non-talking case the activity is then finished.
     */
    static void hangUp(VideoDialActivity activity) {
        if (activity.isCallTalking) {
            LinphoneManager.getInstance().terminate();
            return;
        }
        if (!activity.isCallEnd) {
            activity.isDialerCancle = true;
            activity.isCallEnd = true;
            activity.buildVideoCall("DialTermination");
            LinphoneManager.getInstance().terminate();
        }
        activity.finish();
    }
}
