package com.ixdarix.knowchat.group.vip.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * SVIP 支付宝下单
 */
public class SVIPAliTradePaySendIncreaseOnPack {

    public String memberID;
    public String orderID;
    public String totalFee;
    public String monthNum;
    public String access;
    public String remark;

    public SVIPAliTradePaySendIncreaseOnPack(String memberID, String orderID, String totalFee, String monthNum, String access, String remark) {
        this.memberID = memberID;
        this.orderID = orderID;
        this.totalFee = totalFee;
        this.monthNum = monthNum;
        this.access = access;
        this.remark = remark;
    }

    public String getSVIPAliTradePaySendIncreaseUrl() {
        return PackXml.portUrl("SVIPAliTradePaySendIncrease");
    }

    public String getXml() {
        return PackXml.xml("SVIPAliTradePaySendIncreaseOnPack", "MemberID", memberID, "OrderID", orderID, "Total_Fee", totalFee, "MonthNum", monthNum, "Access", access, "Remark", remark);
    }
}
