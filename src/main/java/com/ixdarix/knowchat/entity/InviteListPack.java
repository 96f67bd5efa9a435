/*
 * Builds the InviteListQuery XML body and URL for one member; it keeps only the member ID.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 邀请页头部：本人头像、邀请奖励总额与邀请人数
 */
public class InviteListPack {

    public final String memberId;

    public InviteListPack(String memberId) {
        this.memberId = memberId;
    }

    public String getUrl() {
        return PackXml.portUrl("InviteListQuery");
    }

    public String getBody() {
        return PackXml.xml("InviteListQueryOnPack", "MemberID", memberId);
    }
}
