/*
 * Main-looper handler for VideoConsumeActivity. PICKER_INFO puts the peer's nickname on the
 * calling fragment. CALL_TIME_COUNT advances the call clock and bills once per started minute.
 */
package com.melrarel.ui.cacall.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.entity.CallPack;

/**
 * 求聊通话的计时与资料：每秒加一秒并显示，每分钟开始时计费一次；对方资料到了显示昵称
 */
class ActivityHandler extends Handler {

    private final VideoConsumeActivity activity;

    ActivityHandler(VideoConsumeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // PICKER_INFO is checked before the end flags, so the nickname is still shown after the
        // call ends.
        if (msg.what == activity.PICKER_INFO) {
            if (activity.videoCallingFragment != null && activity.videoCallingFragment.nickNameText != null) {
                activity.videoCallingFragment.nickNameText.setText(activity.pickerNickName);
            }
            return;
        }
        if (msg.what != activity.CALL_TIME_COUNT || activity.isCallEnd || activity.balanceInsufficient) {
            return;
        }
        activity.callTimeCount++;
        if (activity.videoCallingFragment != null) {
            activity.videoCallingFragment.showTime(activity.callTimeCount);
        }
        // After the increment the count is 1 at the first tick, so callToll fires at seconds 1,
        // 61, 121 and so on; for example, (61 - 1) % 60 is 0.
        if ((activity.callTimeCount - 1) % 60 == 0) {
            activity.callToll(new CallPack(activity.callID, "CallTalking", activity.callInfo.dialerId, activity.callInfo.pickerId));
        }
    }
}
