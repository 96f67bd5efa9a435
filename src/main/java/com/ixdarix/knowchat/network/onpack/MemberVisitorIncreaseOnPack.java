/*
 * Records a visit: the setters fill the visited member and the visitor, both empty until set, and
 * getXml writes them as MemberID and BeMemberID. Mixing up the two setters records the visit in
 * the wrong direction.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 访客记录：MemberID 为被访问的会员，BeMemberID 为来访者
 */
public class MemberVisitorIncreaseOnPack {

    private String memberID = "";
    private String beMemberID = "";

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setBeMemberID(String beMemberID) {
        this.beMemberID = beMemberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberVisitorIncrease");
    }

    public String getXml() {
        return PackXml.xml("MemberVisitorIncreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }
}
