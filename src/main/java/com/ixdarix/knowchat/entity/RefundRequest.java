/*
 * Carries the call, dialer and picker for the refund eligibility check and parses the reply into a
 * result and a message.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 求聊通话退款资格验证：应答 result 为 #SUCCESS#、#FAILURE#、#FAILURE#$IncivilizationUser$ 或
 * #FAILURE#$原因$（message 为给用户看的说明，形如 #FAILURE#$说明$）
 */
public class RefundRequest {

    public String callId;
    public String dialer;
    public String picker;

    public String result = "";
    public String message = "";

    public String getUrl() {
        return PackXml.portUrl("CAChatRefundVerify");
    }

    public String getXml() {
        return PackXml.xml("CAChatRefundVerifyOnPack", "CallID", callId, "Dialer", dialer, "Picker", picker);
    }

    public static RefundRequest parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        // A reply without ReturnFlag yields null instead of an empty result, so callers must
        // null-check before comparing result against the failure codes.
        if (!f.containsKey("ReturnFlag")) {
            return null;
        }
        RefundRequest request = new RefundRequest();
        // The flag is kept whole, so callers tell plain #FAILURE# from the suffixed forms by exact
        // comparison or by prefix.
        request.result = f.get("ReturnFlag");
        request.message = f.getOrDefault("ReturnText", "");
        return request;
    }
}
