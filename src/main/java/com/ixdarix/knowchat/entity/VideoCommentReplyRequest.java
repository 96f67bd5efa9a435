/*
 * Builds the VideoCommentReplyBrowse request for the replies under one comment, as a JSON body
 * with the video, source type, comment and commenter ids.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条评论下的回复列表（JSON）
 */
public class VideoCommentReplyRequest {

    private final String sourceId;
    private final String sourceType;
    private final String commentId;
    private final String memberId;

    public VideoCommentReplyRequest(String sourceId, String sourceType, String commentId, String memberId) {
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.commentId = commentId;
        this.memberId = memberId;
    }

    public String getUrl() {
        return PackXml.portUrl("VideoCommentReplyBrowse");
    }

    public String getBody() {
        try {
            // sourceId is sent under VideoID and memberId under CommenterID. Any null value makes
            // JSONObject.put drop that key instead of sending null.
            return new JSONObject().put("VideoID", sourceId).put("SourceType", sourceType)
                    .put("CommentID", commentId).put("CommenterID", memberId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
