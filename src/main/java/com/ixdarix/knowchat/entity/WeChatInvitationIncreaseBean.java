/*
 * Builds an invitation reward withdrawal to WeChat as an XML pack of member, WeChat open id,
 * WeChat nickname and amount for the WeChatInvitationIncrease port.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 邀请奖励提现到微信（金额为元）；应答为 JSON：ReturnFlag、ReturnText
 */
public class WeChatInvitationIncreaseBean {

    private final String memberID;
    private final String openID;
    private final String nickName;
    private final long applyMoney;

    public WeChatInvitationIncreaseBean(String memberID, String openID, String nickName, long applyMoney) {
        this.memberID = memberID;
        this.openID = openID;
        this.nickName = nickName;
        this.applyMoney = applyMoney;
    }

    public String getUrl() {
        return PackXml.portUrl("WeChatInvitationIncrease");
    }

    public String getRequestBody() {
        // applyMoney is a whole number written with String.valueOf. For example, 50 becomes "50",
        // and no fraction can be sent.
        return PackXml.xml("WeChatInvitationIncreaseOnPack", "MemberID", memberID, "WeChatOpenID", openID,
                "WeChatNickName", nickName, "ApplyMoney", String.valueOf(applyMoney));
    }
}
