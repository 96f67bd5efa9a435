/*
 * Immutable pair of the profile owner and the viewer, sent as MemberID and VisitorID. The
 * constructor takes the owner first and the viewer second, and each URL carries a new Unid.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 个人主页资料查询：被查看的会员与查看者
 */
public class PersonHomeInfoQueryOnPack {

    private final String memberID;
    private final String visitorID;

    public PersonHomeInfoQueryOnPack(String memberID, String visitorID) {
        this.memberID = memberID;
        this.visitorID = visitorID;
    }

    public String getUrl() {
        return PackXml.portUrl("PersonHomeInfoQuery");
    }

    public String getXml() {
        return PackXml.xml("PersonHomeInfoQueryOnPack", "MemberID", memberID, "VisitorID", visitorID);
    }
}
