/*
 * Builds the InvitationWithdrawAccountQuery request for one member. getUrl names the port, and
 * getRequestBody wraps the member id in an XML pack.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询邀请奖励的提现账户（支付宝、微信）、余额与提现次数；应答为 JSON：ReturnFlag、ZFBAccountNo、
 * ZFBAccountName、WeChatOpenID、WeChatNickName、InvitationBalanceRMB、IsFirstWithdraw
 */
public class WithdrawAccountQueryBean {

    private final String memberID;

    public WithdrawAccountQueryBean(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("InvitationWithdrawAccountQuery");
    }

    public String getRequestBody() {
        return PackXml.xml("InvitationWithdrawAccountQueryOnPack", "MemberID", memberID);
    }
}
