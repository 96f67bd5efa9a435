/*
 * Builds the PaymentQuery URL and a PaymentQueryOnPack XML body that holds only the member id.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 付款记录查询请求
 */
public class PaymentRequestPack {

    public String memberID;

    public PaymentRequestPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("PaymentQuery");
    }

    public String getBody() {
        return PackXml.xml("PaymentQueryOnPack", "MemberID", memberID);
    }
}
