/*
 * Sends the reply text to handBuildCallToPack along with the event of the CallPack2 it was built
 * with, so one receiver can tell which call-stage request the reply answers.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack2;

/**
 * 提供聊天/好友呼叫阶段的应答：交给界面处理
 */
class ProvideChatCallSuccessListener implements Response.Listener<Object> {

    private final VideoConsumeActivity activity;
    private final CallPack2 pack;

    ProvideChatCallSuccessListener(VideoConsumeActivity activity, CallPack2 pack) {
        this.activity = activity;
        this.pack = pack;
    }

    @Override
    public void onResponse(Object response) {
        activity.handBuildCallToPack(pack.event, String.valueOf(response));
    }
}
