/*
 * Builds one comment from a JSON object of the comment reply by copying each key into a public
 * field. The reply fields are kept alongside the commenter's own fields.
 */
package com.ixdarix.knowchat.entity;

import org.json.JSONObject;

/**
 * 评论区的一条评论（或回复）：评论人、内容、时间，回复时带被回复的评论
 */
public class VideoComment {

    public String commentId = "";
    public String content = "";
    public String memberId = "";
    public String nickName = "";
    public String iconImage = "";
    public String createTime = "";
    public String replyNickName = "";
    public String replyMemberId = "";
    public String replyCommentId = "";
    public String replyContent = "";
    /** 回复数 */
    public int replyNum;

    /**
     * optString turns each absent key into an empty string, and optInt gives replyNum 0 when
     * ReplyNum is absent or not numeric. The commenter id is read from CommenterID, not MemberID.
     * No ReturnFlag is checked here.
     */
    public static VideoComment from(JSONObject json) {
        VideoComment comment = new VideoComment();
        comment.commentId = json.optString("CommentID");
        comment.content = json.optString("Content");
        comment.memberId = json.optString("CommenterID");
        comment.nickName = json.optString("NickName");
        comment.iconImage = json.optString("IconImage");
        comment.createTime = json.optString("CreateTime");
        comment.replyNickName = json.optString("ReplyNickName");
        comment.replyMemberId = json.optString("ReplyMemberID");
        comment.replyCommentId = json.optString("ReplyCommentID");
        comment.replyContent = json.optString("ReplyContent");
        comment.replyNum = json.optInt("ReplyNum");
        return comment;
    }
}
