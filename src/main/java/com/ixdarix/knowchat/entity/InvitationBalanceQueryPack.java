/*
 * Builds the XML body and URL for the InvitationBalanceQuery port; it holds only the member ID and
 * does not parse the reply.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询邀请奖励余额（元）；应答为 JSON：ReturnFlag、InvitationBalanceRMB、IsFirstWithdraw
 */
public class InvitationBalanceQueryPack {

    private final String memberID;

    public InvitationBalanceQueryPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("InvitationBalanceQuery");
    }

    public String getXml() {
        return PackXml.xml("InvitationBalanceQueryOnPack", "MemberID", memberID);
    }
}
