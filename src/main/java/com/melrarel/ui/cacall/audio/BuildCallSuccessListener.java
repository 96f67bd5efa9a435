/*
 * Success callback for a call-stage report: it hands the status of the pack that was sent, plus
 * the reply text, to the host's handBuildCallToPack, which reacts per stage.
 */
package com.melrarel.ui.cacall.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack;

/**
 * 通话阶段的应答：交给界面按阶段处理（挂断后复位求聊）
 */
class BuildCallSuccessListener implements Response.Listener<Object> {

    private final AudioConsumeActivity host;
    private final CallPack pack;

    /**
     * The pack is the request that produced this reply; keeping it tells the host which stage is
     * being answered.
     */
    BuildCallSuccessListener(AudioConsumeActivity host, CallPack pack) {
        this.host = host;
        this.pack = pack;
    }

    @Override
    public void onResponse(Object response) {
        host.handBuildCallToPack(pack.status, String.valueOf(response));
    }
}
