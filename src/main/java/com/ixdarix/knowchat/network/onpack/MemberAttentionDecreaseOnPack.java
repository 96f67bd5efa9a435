/*
 * Collects the acting member and the member to unfollow through setters, then builds the
 * MemberAttentionDecrease URL and XML body. getRequestCode returns the same port name the URL
 * uses. Both IDs start empty, so an unset one is sent as an empty element.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 取消关注：本人（MemberID）不再关注 BeMemberID
 */
public class MemberAttentionDecreaseOnPack {

    private String memberID = "";
    private String beMemberID = "";

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setBeMemberID(String beMemberID) {
        this.beMemberID = beMemberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberAttentionDecrease");
    }

    public String getXml() {
        return PackXml.xml("MemberAttentionDecreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }

    public String getRequestCode() {
        return "MemberAttentionDecrease";
    }
}
