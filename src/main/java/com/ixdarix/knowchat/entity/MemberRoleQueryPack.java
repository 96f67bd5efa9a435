/*
 * Pairs the MemberRoleQuery port URL with an XML body whose MemberRoleQueryPack root holds the one
 * MemberID given at construction.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 会员状态查询（应答 IsVip：Yes/No）
 */
public class MemberRoleQueryPack {

    public final String memberId;

    public MemberRoleQueryPack(String memberId) {
        this.memberId = memberId;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberRoleQuery");
    }

    public String getRequestBody() {
        return PackXml.xml("MemberRoleQueryPack", "MemberID", memberId);
    }
}
