/*
 * Immutable pair of the acting member and the member to unblock, written as MemberID and
 * BeMemberID under the MemberBlacklistDecreaseOnPack root for the MemberBlacklistDecrease port.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 移出黑名单：本人把 BeMemberID 移出黑名单
 */
public class MemberBlacklistDecreaseOnPack {

    private final String memberID;
    private final String beMemberID;

    public MemberBlacklistDecreaseOnPack(String memberID, String beMemberID) {
        this.memberID = memberID;
        this.beMemberID = beMemberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberBlacklistDecrease");
    }

    public String getXml() {
        return PackXml.xml("MemberBlacklistDecreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }
}
