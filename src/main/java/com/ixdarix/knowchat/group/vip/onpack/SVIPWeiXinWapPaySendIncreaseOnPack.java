package com.ixdarix.knowchat.group.vip.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * SVIP 微信（服务端接口）下单
 */
public class SVIPWeiXinWapPaySendIncreaseOnPack {

    public String memberID;
    public String orderID;
    public String totalFee;
    public String monthNum;
    public String access;
    public String remark;

    public SVIPWeiXinWapPaySendIncreaseOnPack(String memberID, String orderID, String totalFee, String monthNum, String access, String remark) {
        this.memberID = memberID;
        this.orderID = orderID;
        this.totalFee = totalFee;
        this.monthNum = monthNum;
        this.access = access;
        this.remark = remark;
    }

    public String getSVIPWeiXinWapPaySendIncreaseUrl() {
        return PackXml.portUrl("SVIPWeiXinWapPaySendIncrease");
    }

    public String getXml() {
        return PackXml.xml("SVIPWeiXinWapPaySendIncreaseOnPack", "MemberID", memberID, "OrderID", orderID, "Total_Fee", totalFee, "MonthNum", monthNum, "Access", access, "Remark", remark);
    }
}
