/*
 * Immutable holder for the five ids and the delete mode of one comment deletion, written as
 * DynamicCommentDecreaseOnPack for the DynamicCommentDecrease port.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 删除动态的一条评论：动态、评论编号、操作人、动态发布者、被回复人与删除方式
 */
public class DeleteCommentRequest {

    private final String dynamicID, dcID, memberID, dmMemberID, beMemberID, deleteType;

    public DeleteCommentRequest(String dynamicID, String dcID, String memberID, String dmMemberID, String beMemberID, String deleteType) {
        // Values are stored as given, with no null-to-"" step like the one some other request
        // classes use.
        this.dynamicID = dynamicID;
        this.dcID = dcID;
        this.memberID = memberID;
        this.dmMemberID = dmMemberID;
        this.beMemberID = beMemberID;
        this.deleteType = deleteType;
    }

    public String getUrl() {
        return PackXml.portUrl("DynamicCommentDecrease");
    }

    public String toRequestBody() {
        // The argument order here sets the tag order in the body.
        return PackXml.xml("DynamicCommentDecreaseOnPack", "DynamicID", dynamicID, "DCID", dcID, "MemberID", memberID,
                "DmMemberID", dmMemberID, "BeMemberID", beMemberID, "DeleteType", deleteType);
    }
}
