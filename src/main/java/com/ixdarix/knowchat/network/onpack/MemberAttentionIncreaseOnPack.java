/*
 * Setters fill the follower and the member to follow, both empty until set, and getXml writes them
 * as MemberID and BeMemberID. getRequestCode repeats the MemberAttentionIncrease port name that
 * the URL uses.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 关注：本人（MemberID）关注 BeMemberID
 */
public class MemberAttentionIncreaseOnPack {

    private String memberID = "";
    private String beMemberID = "";

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setBeMemberID(String beMemberID) {
        this.beMemberID = beMemberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberAttentionIncrease");
    }

    public String getXml() {
        return PackXml.xml("MemberAttentionIncreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }

    public String getRequestCode() {
        return "MemberAttentionIncrease";
    }
}
