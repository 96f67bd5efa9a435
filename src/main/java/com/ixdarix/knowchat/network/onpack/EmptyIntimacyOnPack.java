/*
 * Immutable pair of the acting member and the other member. Both are written as MemberID and
 * BeMemberID under the EmptyIntimacyOnPack root, and the URL targets the EmptyIntimacy port.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 解除与某人的亲密关系
 */
public class EmptyIntimacyOnPack {

    private final String memberID;
    private final String beMemberID;

    public EmptyIntimacyOnPack(String memberID, String beMemberID) {
        this.memberID = memberID;
        this.beMemberID = beMemberID;
    }

    public String getEmptyIntimacyBrowseUrl() {
        return PackXml.portUrl("EmptyIntimacy");
    }

    public String getXml() {
        return PackXml.xml("EmptyIntimacyOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }
}
