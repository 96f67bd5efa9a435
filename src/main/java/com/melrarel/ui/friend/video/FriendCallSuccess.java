/*
 * Volley success callback for one stage of a friend video call. It first hands the stage's event
 * and the raw response text to the activity, and for the DialWaiting stage it can also place the
 * SIP video call through Linphone.
 */
package com.melrarel.ui.friend.video;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack2;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.melrarel.CallInfo;
import com.melrarel.LinphoneManager;

/**
 * 好友视频呼叫各阶段的应答：交给界面处理；DialWaiting 被服务器接受后经 Linphone 拨打对方（"对方@sipsName"）
 */
class FriendCallSuccess implements Response.Listener<Object> {

    final VideoDialActivity activity;
    final CallPack2 callPack;

    FriendCallSuccess(VideoDialActivity activity, CallPack2 callPack) {
        this.activity = activity;
        this.callPack = callPack;
    }

    @Override
    public void onResponse(Object response) {
        activity.handBuildCallToPack(callPack.event, String.valueOf(response));
        // The SIP call starts only when the request was DialWaiting, isNeedCallReset is set and
        // the call has not ended; any other event stops after the hand-off above.
        if ("DialWaiting".equals(callPack.event) && activity.isNeedCallReset && !activity.isCallEnd) {
            CallInfo info = new CallInfo();
            info.setDisplayName(activity.callInfo.pickerName);
            // The SIP address joins the picker id and the stored sipsName preference, e.g. picker
            // 1001 with sipsName d gives 1001@d.
            info.setSipAddress(activity.callInfo.pickerId + "@" + PreferenceUtils.getString(activity, "sipsName"));
            info.setVideo(true);
            info.setCallType(activity.fromType);
            info.setCallId(activity.callID);
            info.setMemberId(activity.callInfo.dialerId);
            LinphoneManager.getInstance().startCall(info);
        }
    }
}
