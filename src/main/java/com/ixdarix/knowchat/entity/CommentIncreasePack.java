/*
 * Posts a video comment as JSON and reads the reply: the public constructor makes an outgoing
 * request, while parse uses the private constructor to build a result that carries only commentId.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给视频发一条评论（JSON）；parse 读应答，失败时为 null
 */
public class CommentIncreasePack {

    private String videoId;
    private String videoMemberId;
    /**
     * Only set on outgoing packs; a parsed pack leaves it null, so toJson must not be called on
     * one.
     */
    private CommentInfo comment;
    public String commentId = "";

    public CommentIncreasePack(String videoId, String videoMemberId, CommentInfo comment) {
        this.videoId = videoId;
        this.videoMemberId = videoMemberId;
        this.comment = comment;
    }

    private CommentIncreasePack() {
    }

    public String getUrl() {
        return PackXml.portUrl("VideoCommentIncrease");
    }

    public String toJson() {
        try {
            return new JSONObject().put("VideoID", videoId).put("VideoMemberID", videoMemberId)
                    .put("CommenterID", comment.memberId).put("Content", comment.content)
                    .put("CreateTime", comment.commentTime).put("Status", comment.status).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CommentIncreasePack parse(JSONObject json) {
        // Any flag that starts with "#SUCCESS#" counts as success; a null reply or a missing flag
        // gives null.
        if (json == null || !json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            return null;
        }
        CommentIncreasePack pack = new CommentIncreasePack();
        // optString gives "" when CommentID is absent.
        pack.commentId = json.optString("CommentID");
        return pack;
    }
}
