/*
 * Holds the order inputs as text, in constructor order: member, total fee, month count, access and
 * remark. getXml writes them under the names MemberID, Total_Fee, MonthNum, Access and Remark, and
 * the URL targets the matching payment port. The fields are public, so they can be changed before
 * getXml runs.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * VIP 微信（客户端 SDK）下单
 */
public class VIPAndroidWeiXinPaySendIncreaseOnPack {

    public String memberID;
    public String totalFee;
    public String monthNum;
    public String access;
    public String remark;

    public VIPAndroidWeiXinPaySendIncreaseOnPack(String memberID, String totalFee, String monthNum, String access, String remark) {
        this.memberID = memberID;
        this.totalFee = totalFee;
        this.monthNum = monthNum;
        this.access = access;
        this.remark = remark;
    }

    public String getVIPWeiXinPaySendIncreaseUrl() {
        return PackXml.portUrl("VIPAndroidWeiXinPaySendIncrease");
    }

    public String getXml() {
        return PackXml.xml("VIPAndroidWeiXinPaySendIncreaseOnPack", "MemberID", memberID, "Total_Fee", totalFee, "MonthNum", monthNum, "Access", access, "Remark", remark);
    }
}
