/*
 * Forwards a stage reply to handBuildCACallToPack together with the status of the CallPack it was
 * built with, so the receiver knows which stage the text answers.
 */
package com.melrarel.ui.cacall.video;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack;

/**
 * 求聊通话阶段的应答：交给界面（DialHang 之后复位）
 */
class BuildCallSuccessListener implements Response.Listener<Object> {

    private final VideoConsumeActivity activity;
    private final CallPack pack;

    BuildCallSuccessListener(VideoConsumeActivity activity, CallPack pack) {
        this.activity = activity;
        this.pack = pack;
    }

    @Override
    public void onResponse(Object response) {
        activity.handBuildCACallToPack(pack.status, String.valueOf(response));
    }
}
