/*
 * Linphone call-state listener for the dialling side, driven by the activity's isCallTalking and
 * isCallEnd flags. StreamsRunning moves a dialling call to talking, Error while dialling reports a
 * rejection, and CallEnd after talking closes the call; every other state or flag combination is
 * ignored.
 */
package com.melrarel.ui.friend.video;

import com.ixdarix.knowchat.R;

import java.util.Timer;
import java.util.TimerTask;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 拨号方的呼叫状态：接通后换成通话画面、登记 CallTalking 并每秒计时；对方拒接时提示；通话结束登记 DialHang、
 * 上传截图并进入结束界面（余额不足时由余额对话框关闭后进入）
 */
class LinphoneCallListener extends LinphoneCoreListenerBase {

    private final VideoDialActivity activity;

    LinphoneCallListener(VideoDialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        // Once isCallTalking is set, later StreamsRunning events fail this test, so only one timer
        // is created per call.
        if (state == LinphoneCall.State.StreamsRunning && !activity.isCallTalking && !activity.isCallEnd) {
            activity.isCallTalking = true;
            activity.stopRinging();
            // Drops the pending countRun callback from the handler so it does not run after the
            // call connects.
            activity.mHandler.removeCallbacks(activity.countRun);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.friendvideo_dialer_container, new VideoCallingFragment()).commitAllowingStateLoss();
            activity.buildVideoCall("CallTalking");
            activity.timer = new Timer();
            // The TimerTask runs on the timer's own thread, so it only posts CALL_TIME_COUNT to
            // the handler; the first tick comes after 1 s, then one every 1 s.
            activity.timerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.mHandler.sendEmptyMessage(activity.CALL_TIME_COUNT);
                }
            };
            activity.timer.schedule(activity.timerTask, 1000, 1000);
        } else if (state == LinphoneCall.State.Error && !activity.isCallTalking && !activity.isCallEnd) {
            activity.buildVideoCall("DialTermination");
            activity.pickerReject();
        } else if (state == LinphoneCall.State.CallEnd && activity.isCallTalking && !activity.isCallEnd) {
            activity.isCallEnd = true;
            // Cancelling the timer stops further ticks before DialHang is reported.
            activity.timer.cancel();
            activity.buildVideoCall("DialHang");
            activity.uploadVideoPic();
            // When the balance is insufficient, callEnd is not called from here.
            if (!activity.balanceInsufficient) {
                activity.callEnd();
            }
        }
    }
}
