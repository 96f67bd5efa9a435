/*
 * Builds the PictureCommentIncrease request that rates the picture of a dynamic.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 评价动态的照片：评价人、动态与评价（好评 Nice / 差评 Bad）
 */
public class CommentParams {

    private final String memberId;
    private final String dynamicId;
    private final String type;

    public CommentParams(String memberId, String dynamicId, String type) {
        // Null ids become "", but type is stored as given, so a null type reaches the body.
        this.memberId = memberId == null ? "" : memberId;
        this.dynamicId = dynamicId == null ? "" : dynamicId;
        this.type = type;
    }

    public String getUrl() {
        return PackXml.portUrl("PictureCommentIncrease");
    }

    public String getBody() {
        return PackXml.xml("PictureCommentIncreaseOnPack", "MemberID", memberId, "DynamicID", dynamicId, "CommentType", type);
    }
}
