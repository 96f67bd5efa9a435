/*
 * Holds a VIP purchase through Alipay: member, order id, fee, month count, access and remark.
 * getUrl names the VipAliPaySendIncrease port. getXml writes all six values into a pack named
 * after the class, with the fee under Total_Fee.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * VIP 支付宝下单
 */
public class VipAliPaySendIncreaseOnPack {

    public String memberID;
    public String orderID;
    public String totalFee;
    public String monthNum;
    public String access;
    public String remark;

    public VipAliPaySendIncreaseOnPack(String memberID, String orderID, String totalFee, String monthNum, String access, String remark) {
        this.memberID = memberID;
        this.orderID = orderID;
        this.totalFee = totalFee;
        this.monthNum = monthNum;
        this.access = access;
        this.remark = remark;
    }

    public String getUrl() {
        return PackXml.portUrl("VipAliPaySendIncrease");
    }

    public String getXml() {
        return PackXml.xml("VipAliPaySendIncreaseOnPack", "MemberID", memberID, "OrderID", orderID, "Total_Fee", totalFee, "MonthNum", monthNum, "Access", access, "Remark", remark);
    }
}
