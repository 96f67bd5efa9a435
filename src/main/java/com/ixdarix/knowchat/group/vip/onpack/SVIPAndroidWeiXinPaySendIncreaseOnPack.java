package com.ixdarix.knowchat.group.vip.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * SVIP 微信（客户端 SDK）下单
 */
public class SVIPAndroidWeiXinPaySendIncreaseOnPack {

    public String memberID;
    public String totalFee;
    public String monthNum;
    public String access;
    public String remark;

    public SVIPAndroidWeiXinPaySendIncreaseOnPack(String memberID, String totalFee, String monthNum, String access, String remark) {
        this.memberID = memberID;
        this.totalFee = totalFee;
        this.monthNum = monthNum;
        this.access = access;
        this.remark = remark;
    }

    public String getVIPWeiXinPaySendIncreaseUrl() {
        return PackXml.portUrl("SVIPAndroidWeiXinPaySendIncrease");
    }

    public String getXml() {
        return PackXml.xml("SVIPAndroidWeiXinPaySendIncreaseOnPack", "MemberID", memberID, "Total_Fee", totalFee, "MonthNum", monthNum, "Access", access, "Remark", remark);
    }
}
