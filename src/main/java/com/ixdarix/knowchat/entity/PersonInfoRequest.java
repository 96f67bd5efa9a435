/*
 * Carries the member whose page is viewed and the visitor who views it, and builds the
 * PersonInfoQuery address and body from those two IDs.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 个人主页资料查询：访问者（visitorId）查看会员（memberId）的资料、礼物、动态与小视频
 */
public class PersonInfoRequest {

    public String memberId;
    public String visitorId;

    public PersonInfoRequest(String memberId, String visitorId) {
        this.memberId = memberId;
        this.visitorId = visitorId;
    }

    public String getUrl() {
        return PackXml.portUrl("PersonInfoQuery");
    }

    /**
     * No null check is made here, so a null ID reaches PackXml.xml unchanged.
     */
    public String getBody() {
        return PackXml.xml("PersonInfoQueryOnPack", "MemberID", memberId, "VisitorID", visitorId);
    }
}
