/*
 * Maps one service-list card from a JSON object into eleven string fields. from reads every key
 * with optString, so the card is built field by field without throwing on a missing key.
 */
package com.ixdarix.knowchat.entity;

import org.json.JSONObject;

/**
 * 服务列表中的一张会员卡片（应答 JSON 中的一项）
 */
public class MemberAlbum {

    public String memberID = "";
    public String nickname = "";
    public String coverImage1 = "";
    public String coverStoryName = "";
    public String isSVip = "";
    public String pickerBeEvaluateMark = "";
    public String city = "";
    public String videoPrice = "";
    public String audioPrice = "";
    public String videoEnabled = "";
    public String audioEnabled = "";

    public static MemberAlbum from(JSONObject o) {
        MemberAlbum album = new MemberAlbum();
        // optString gives "" for an absent key and the string form of a number or boolean, so
        // prices and enabled flags arrive as text such as "30" or "true".
        album.memberID = o.optString("memberID");
        album.nickname = o.optString("nickname");
        album.coverImage1 = o.optString("coverImage1");
        album.coverStoryName = o.optString("coverStoryName");
        album.isSVip = o.optString("isSVip");
        album.pickerBeEvaluateMark = o.optString("pickerBeEvaluateMark");
        album.city = o.optString("city");
        album.videoPrice = o.optString("videoPrice");
        album.audioPrice = o.optString("audioPrice");
        album.videoEnabled = o.optString("videoEnabled");
        album.audioEnabled = o.optString("audioEnabled");
        return album;
    }
}
