/*
 * Builds and posts a call status report whose reply is ignored: toXml gives the body, and send
 * queues a POST through the shared RequestManager.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;

/**
 * 上报来电状态（1 已收到，1.1 忙线）
 */
public class CallStatusRequest {

    public final String callId;
    public final String callStatus;

    public CallStatusRequest(String callId, String callStatus) {
        this.callId = callId;
        this.callStatus = callStatus;
    }

    public String getUrl() {
        return PackXml.portUrl("CallStatus");
    }

    public String toXml() {
        return PackXml.xml("CallStatusRequest", "CallID", callId, "CallStatus", callStatus);
    }

    /** 发出请求，应答不处理 */
    public void send(Context context) {
        // Both listeners are empty, so a failed post is dropped silently and the caller never
        // learns the outcome.
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, getUrl(), response -> {
        }, error -> {
        });
        // The body has to be set before add queues the request.
        request.setBody(toXml());
        RequestManager.getInstance(context).add(request);
    }
}
