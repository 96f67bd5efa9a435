/*
 * Carries a WeiXin top-up order with member, trade number and fee. getUrl names the
 * WeiXinPaySendIncrease port, and getRequestBody sends the values as Out_Trade_No and Total_Fee.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 微信充值下单
 */
public class WeiXinOrderPack {

    public String memberID;
    public String outTradeNo;
    public String totalFee;

    public WeiXinOrderPack(String memberID, String outTradeNo, String totalFee) {
        this.memberID = memberID;
        this.outTradeNo = outTradeNo;
        this.totalFee = totalFee;
    }

    public String getUrl() {
        return PackXml.portUrl("WeiXinPaySendIncrease");
    }

    public String getRequestBody() {
        return PackXml.xml("WeiXinPaySendIncreaseOnPack", "MemberID", memberID, "Out_Trade_No", outTradeNo, "Total_Fee", totalFee);
    }
}
