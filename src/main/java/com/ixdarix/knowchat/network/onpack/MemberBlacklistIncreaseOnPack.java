/*
 * Immutable pair of the acting member and the member to block, written as MemberID and BeMemberID
 * under the MemberBlacklistIncreaseOnPack root, sent to the MemberBlacklistIncrease port.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 加入黑名单：本人把 BeMemberID 加入黑名单
 */
public class MemberBlacklistIncreaseOnPack {

    private final String memberID;
    private final String beMemberID;

    public MemberBlacklistIncreaseOnPack(String memberID, String beMemberID) {
        this.memberID = memberID;
        this.beMemberID = beMemberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberBlacklistIncrease");
    }

    public String getXml() {
        return PackXml.xml("MemberBlacklistIncreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }
}
