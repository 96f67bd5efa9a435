/*
 * Builds the query for the relation between the current user and another member, with a fixed
 * request code.
 */
package com.ixdarix.knowchat.network.onpack.notice;

import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.PackXml;

/**
 * 本人与某会员的关系查询（是否已关注）；relationType "0" 为关注关系
 */
public class RelationQueryOnPack {

    private final String beMemberID;
    private final String relationType;

    public RelationQueryOnPack(String beMemberID, String relationType) {
        this.beMemberID = beMemberID;
        this.relationType = relationType;
    }

    public String getUrl() {
        return PackXml.portUrl("RelationQuery");
    }

    public String getXml() {
        // The caller's own ID comes from UserManager when getXml runs, not when the pack is built,
        // so it is the ID current at send time.
        return PackXml.xml("RelationQueryOnPack", "MemberID", UserManager.getMemberId(), "BeMemberID", beMemberID,
                "RelationType", relationType);
    }

    public String getRequestCode() {
        return "RelationQuery";
    }
}
