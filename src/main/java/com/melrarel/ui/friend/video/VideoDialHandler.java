/*
 * Main-thread handler fed CALL_TIME_COUNT messages once a second by the call timer: it advances
 * the activity's call time, refreshes the calling fragment, and sends a toll request at the start
 * of each minute.
 */
package com.melrarel.ui.friend.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.entity.CallPack2;

/**
 * 通话计时：每秒加一秒并显示；每分钟开始时计费一次（好友 "FV"，提供聊天 "PV"）
 */
class VideoDialHandler extends Handler {

    private final VideoDialActivity activity;

    VideoDialHandler(VideoDialActivity activity) {
        // Bound to the main looper, so the UI updates run on the main thread even though the timer
        // posts from its own thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ticks arriving after the call ended or once the balance is insufficient are dropped,
        // which freezes the count.
        if (msg.what != activity.CALL_TIME_COUNT || activity.isCallEnd || activity.balanceInsufficient) {
            return;
        }
        activity.callTimeCount++;
        if (activity.videoCallingFragment != null) {
            activity.videoCallingFragment.showTime(activity.callTimeCount);
        }
        // Charges on seconds 1, 61, 121 and so on, so each minute is billed as it begins, the
        // first right after connecting.
        if ((activity.callTimeCount - 1) % 60 == 0) {
            // PROVIDE calls send PV with the chat id; any other type sends FV with an empty chat
            // id.
            boolean provide = "PROVIDE".equals(activity.fromType);
            CallPack2 pack = new CallPack2(activity.callID, "CallTalking", activity.callInfo.dialerId,
                    activity.callInfo.pickerId, provide ? "PV" : "FV", provide ? activity.callInfo.chatId : "");
            if (provide) {
                activity.provideChatCallToll(pack);
            } else {
                activity.friendCallToll(pack);
            }
        }
    }
}
