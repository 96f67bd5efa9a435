/*
 * Acts as both request and reply for VideoPraiseDecrease. toJson sends the video and member ids.
 * parse returns a fresh instance, made with the private constructor, that holds only the new
 * praise count.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频点赞数减一（JSON）；parse 读应答，失败时为 null
 */
public class VideoPraiseDecreasePack {

    private String videoId;
    private String memberId;
    public long praiseNum;

    public VideoPraiseDecreasePack(String videoId, String memberId) {
        this.videoId = videoId;
        this.memberId = memberId;
    }

    private VideoPraiseDecreasePack() {
    }

    public String getUrl() {
        return PackXml.portUrl("VideoPraiseDecrease");
    }

    public String toJson() {
        try {
            return new JSONObject().put("VideoID", videoId).put("MemberID", memberId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static VideoPraiseDecreasePack parse(JSONObject json) {
        // A null object or a ReturnFlag that does not begin with #SUCCESS# gives null. A success
        // reply without PraiseNum gives a count of 0.
        if (json == null || !json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            return null;
        }
        VideoPraiseDecreasePack pack = new VideoPraiseDecreasePack();
        pack.praiseNum = json.optLong("PraiseNum");
        return pack;
    }
}
