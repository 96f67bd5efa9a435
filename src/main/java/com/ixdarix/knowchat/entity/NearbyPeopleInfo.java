/*
 * Builds one nearby-person row from a field map. Each missing string field defaults to "", except
 * the attention relation, which defaults to AttentionRelation.NONE. from does not fill
 * chatDirection or chatToType, so both start empty.
 */
package com.ixdarix.knowchat.entity;

import java.util.Map;

/**
 * 附近的一个人：资料、距离（公里）、在线状态，以及与本人的关注、拉黑关系
 */
public class NearbyPeopleInfo {

    public String memberID = "";
    public String nickName = "";
    public String iconImage = "";
    public String gender = "";
    public String age = "";
    public String distance = "";
    /** 在线状态，如 "在线"、"3小时前" */
    public String memberState = "";
    /** AttentionRelation.NONE / ATTENTION / FRIEND */
    public String attentionRelation = AttentionRelation.NONE;
    /** AttentionRelation.BLACK_BY_ME 时本人拉黑了对方 */
    public String blackRelation = "";

    public static NearbyPeopleInfo from(Map<String, String> f) {
        NearbyPeopleInfo p = new NearbyPeopleInfo();
        p.memberID = f.getOrDefault("MemberID", "");
        p.nickName = f.getOrDefault("NickName", "");
        p.iconImage = f.getOrDefault("IconImage", "");
        p.gender = f.getOrDefault("Gender", "");
        p.age = f.getOrDefault("Age", "");
        p.distance = f.getOrDefault("Distance", "");
        p.memberState = f.getOrDefault("MemberState", "");
        // A row without the AttentionRelation key therefore reads as no relation rather than as an
        // empty string.
        p.attentionRelation = f.getOrDefault("AttentionRelation", AttentionRelation.NONE);
        p.blackRelation = f.getOrDefault("BlackRelation", "");
        return p;
    }

    /** 交友列表里对这一行操作后的关注关系与拉黑关系（未操作时为空，按 attentionRelation、blackRelation） */
    public String chatDirection = "";
    public String chatToType = "";
}
