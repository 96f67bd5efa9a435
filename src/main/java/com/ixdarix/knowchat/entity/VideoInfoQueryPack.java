/*
 * Serves as both the request and the parsed reply for the VideoInfoQuery port. The public
 * constructor fills the three ids that toJson sends. parse instead builds a fresh instance through
 * the private constructor and fills only the reply fields, so a parsed object holds null ids.
 * toJson on such an object would send an empty JSON object, because null values drop their keys.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情（JSON）：点赞数与本人是否赞过，发布者的头像、昵称、性别，通话方式与价格，本人是否已关注
 */
public class VideoInfoQueryPack {

    private String memberId;
    private String videoId;
    private String videoMemberId;

    public long praiseNum;
    public int praiseStatus;
    public String iconImage = "";
    public String gender = "";
    public String nickName = "";
    /** 1 视频聊，2 语音聊，3 私信 */
    public int callState = 3;
    public String callType = "";
    public String callPrice = "";
    public String callMinutes = "";
    public int attentionStatus;
    public long commentNum;

    public VideoInfoQueryPack(String memberId, String videoId, String videoMemberId) {
        this.memberId = memberId;
        this.videoId = videoId;
        this.videoMemberId = videoMemberId;
    }

    /**
     * Used only by parse. It leaves the ids null, since a reply does not carry them.
     */
    private VideoInfoQueryPack() {
    }

    public String getUrl() {
        return PackXml.portUrl("VideoInfoQuery");
    }

    public String toJson() {
        try {
            return new JSONObject().put("MemberID", memberId).put("VideoID", videoId).put("VideoMemberID", videoMemberId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static VideoInfoQueryPack parse(JSONObject json) {
        // Returns null for a missing object or for any ReturnFlag not starting with #SUCCESS#.
        // Callers must check for null before reading the counts.
        if (json == null || !json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            return null;
        }
        VideoInfoQueryPack pack = new VideoInfoQueryPack();
        pack.praiseNum = json.optLong("PraiseNum");
        pack.praiseStatus = json.optInt("PraiseStatus");
        pack.iconImage = json.optString("IconImage");
        pack.gender = json.optString("Gender");
        pack.nickName = json.optString("NickName");
        // A missing CallState falls back to 3, matching the field's default, while the other
        // missing numbers become 0 and the strings become empty. For example, a success reply with
        // no call keys gives callState 3 and an empty callPrice.
        pack.callState = json.optInt("CallState", 3);
        pack.callType = json.optString("CallType");
        pack.callPrice = json.optString("CallPrice");
        pack.callMinutes = json.optString("CallMinutes");
        pack.attentionStatus = json.optInt("AttentionStatus");
        pack.commentNum = json.optLong("CommentNum");
        return pack;
    }
}
