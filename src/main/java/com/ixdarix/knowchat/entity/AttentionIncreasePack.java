/*
 * Sends a follow toggle as JSON to the VideoAttentionIncrease port and reads the reply. toJson
 * renders the two member ids. parse returns a new pack with only marker set, or null when the
 * reply is missing or not successful.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小视频页的关注按钮（JSON）：未关注时关注，已关注时取消；应答的 marker 说明结果
 */
public class AttentionIncreasePack {

    /**
     * Marker values the reply can carry; each cancel value is one more than its add counterpart.
     */
    public static final int ANCHOR_LIST_ADD_MARKER = 1;
    public static final int ANCHOR_LIST_CANCEL_MARKER = 2;
    public static final int VIDEO_ATTENTION_ADD_MARKER = 3;
    public static final int VIDEO_ATTENTION_CANCEL_MARKER = 4;
    public static final int COMMENDED_ATTENTION_ADD_MARKER = 5;
    public static final int COMMENDED_ATTENTION_CANCEL_MARKER = 6;

    private String beMemberId;
    private String memberId;
    public int marker;

    public AttentionIncreasePack(String beMemberId, String memberId) {
        this.beMemberId = beMemberId;
        this.memberId = memberId;
    }

    /**
     * Used only by parse, which sets marker and leaves both member ids null.
     */
    private AttentionIncreasePack() {
    }

    public String getUrl() {
        return PackXml.portUrl("VideoAttentionIncrease");
    }

    public String toJson() {
        try {
            return new JSONObject().put("MemberID", memberId).put("BeMemberID", beMemberId).toString();
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, and neither can occur here,
            // so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static AttentionIncreasePack parse(JSONObject json) {
        if (json == null || !json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            return null;
        }
        AttentionIncreasePack pack = new AttentionIncreasePack();
        // optInt gives 0 when Marker is absent or not a number, and 0 matches none of the
        // constants.
        pack.marker = json.optInt("Marker");
        return pack;
    }
}
