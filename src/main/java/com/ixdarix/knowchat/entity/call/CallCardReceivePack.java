/*
 * Immutable request for the lucky red-packet draw after a call. It puts the call ID and both
 * parties into a CallCardReceivePack XML body for the CallCardReceive port.
 */
package com.ixdarix.knowchat.entity.call;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 通话幸运红包开奖：本次通话与双方
 */
public class CallCardReceivePack {

    public final String callId;
    public final String dialer;
    public final String picker;

    public CallCardReceivePack(String callId, String dialer, String picker) {
        this.callId = callId;
        this.dialer = dialer;
        this.picker = picker;
    }

    public String getUrl() {
        return PackXml.portUrl("CallCardReceive");
    }

    public String getRequestBody() {
        return PackXml.xml("CallCardReceivePack", "CallID", callId, "Dialer", dialer, "Picker", picker);
    }
}
