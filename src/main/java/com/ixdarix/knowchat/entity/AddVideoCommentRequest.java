/*
 * Builds a JSON body for a comment or reply on a source of a given type, and sends it to the
 * VideoCommentIncrease port. The body is built on each getBody call from the comment it holds.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论或回复（JSON），应答给出评论编号
 */
public class AddVideoCommentRequest {

    private final String sourceId;
    private final String sourceType;
    private final VideoComment comment;

    public AddVideoCommentRequest(String sourceId, String sourceType, VideoComment comment) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.comment = comment;
    }

    public String getUrl() {
        return PackXml.portUrl("VideoCommentIncrease");
    }

    public String getBody() {
        try {
            // With org.json, putting a null value removes the key, so comment fields that are null
            // are left out of the body instead of being sent as null.
            return new JSONObject().put("VideoID", sourceId).put("SourceType", sourceType)
                    .put("CommenterID", comment.memberId).put("NickName", comment.nickName).put("IconImage", comment.iconImage)
                    .put("Content", comment.content).put("CreateTime", comment.createTime)
                    .put("ReplyCommentID", comment.replyCommentId).put("ReplyMemberID", comment.replyMemberId)
                    .put("ReplyNickName", comment.replyNickName).put("ReplyContent", comment.replyContent).toString();
        } catch (JSONException e) {
            // Every key is a fixed literal, so this exception is not expected in normal use. It is
            // wrapped as an unchecked exception so that getBody declares no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
