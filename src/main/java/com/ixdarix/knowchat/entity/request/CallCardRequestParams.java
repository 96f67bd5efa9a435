/*
 * Builds the request that draws the lucky red packet for a direct call, sent to the
 * CallCardReceive port.
 */
package com.ixdarix.knowchat.entity.request;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 通话幸运红包开奖（直连通话）：本次通话、拨号人与接听人
 */
public class CallCardRequestParams {

    public final String callId;
    public final String userId;
    public final String coverId;

    public CallCardRequestParams(String callId, String userId, String coverId) {
        this.callId = callId;
        this.userId = userId;
        this.coverId = coverId;
    }

    public String getUrl() {
        return PackXml.portUrl("CallCardReceive");
    }

    public String getBody() {
        // userId is sent as Dialer and coverId as Picker, so callers must pass the dialer before
        // the picker.
        return PackXml.xml("CallCardRequestParams", "CallID", callId, "Dialer", userId, "Picker", coverId);
    }
}
