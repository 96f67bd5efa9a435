/*
 * Immutable member ID turned into the InvitationPageInfoQuery URL and a one-element XML body; each
 * getUrl call builds a new Unid.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 邀请奖励页的信息：余额、累计收益、邀请的用户
 */
public class InvitationPageInfoQueryOnPack {

    private final String memberID;

    public InvitationPageInfoQueryOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("InvitationPageInfoQuery");
    }

    public String getXml() {
        return PackXml.xml("InvitationPageInfoQueryOnPack", "MemberID", memberID);
    }
}
