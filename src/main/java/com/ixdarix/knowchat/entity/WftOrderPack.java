/*
 * Holds a top-up order for the WftPaySendIncrease port. The amount is given twice, as totalFee and
 * as totalFeeCent, together with a pay type.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 威富通微信充值下单：金额（元）、金额（分）、支付方式
 */
public class WftOrderPack {

    public String memberID;
    public String outTradeNo;
    public String totalFee;
    public String totalFeeCent;
    public String payType;

    public WftOrderPack(String memberID, String outTradeNo, String totalFee, String totalFeeCent, String payType) {
        this.memberID = memberID;
        this.outTradeNo = outTradeNo;
        this.totalFee = totalFee;
        this.totalFeeCent = totalFeeCent;
        this.payType = payType;
    }

    public String getUrl() {
        return PackXml.portUrl("WftPaySendIncrease");
    }

    /**
     * Every value is read from the pack argument, not from this instance. Passing a different pack
     * sends that pack's values.
     */
    public String getRequestBody(WftOrderPack pack) {
        return PackXml.xml("WftPaySendIncreaseOnPack", "MemberID", pack.memberID, "Out_Trade_No", pack.outTradeNo,
                "Total_Fee", pack.totalFee, "Total_Fee_Cent", pack.totalFeeCent, "PayType", pack.payType);
    }
}
