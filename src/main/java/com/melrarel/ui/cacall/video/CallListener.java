/*
 * Runs the dialing side's end-of-call steps once per activity: set isCallEnd, cancel the timer,
 * report DialHang, upload the snapshot, then call callEnd unless balanceInsufficient is set.
 */
package com.melrarel.ui.cacall.video;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 求聊视频通话结束（任一方挂断或出错）：停止计时、登记 DialHang、上传截图并进入结束界面（余额不足时由余额对话框关闭后进入）
 */
class CallListener extends LinphoneCoreListenerBase {

    private final VideoConsumeActivity activity;

    CallListener(VideoConsumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        if ((state != LinphoneCall.State.CallEnd && state != LinphoneCall.State.Error) || activity.isCallEnd) {
            return;
        }
        activity.isCallEnd = true;
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        activity.buildVideoCall("DialHang");
        activity.uploadVideoPic();
        // With the balance flag set, callEnd is left to
        // BalanceInsufficientDialogListener.onDismiss, so the finish screen opens only after that
        // dialog closes.
        if (!activity.balanceInsufficient) {
            activity.callEnd();
        }
    }
}
