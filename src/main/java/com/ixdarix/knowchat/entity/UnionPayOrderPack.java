/*
 * Carries a UnionPay top-up order with member, trade number and fee. getUrl names the
 * UnionPaySendIncrease port, and getRequestBody sends the values as Out_Trade_No and Total_Fee.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 银联充值下单
 */
public class UnionPayOrderPack {

    public String memberID;
    public String outTradeNo;
    public String totalFee;

    public UnionPayOrderPack(String memberID, String outTradeNo, String totalFee) {
        this.memberID = memberID;
        this.outTradeNo = outTradeNo;
        this.totalFee = totalFee;
    }

    public String getUrl() {
        return PackXml.portUrl("UnionPaySendIncrease");
    }

    public String getRequestBody() {
        return PackXml.xml("UnionPaySendIncreaseOnPack", "MemberID", memberID, "Out_Trade_No", outTradeNo, "Total_Fee", totalFee);
    }
}
