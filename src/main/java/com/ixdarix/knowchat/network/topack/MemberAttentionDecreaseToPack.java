/*
 * Parses the reply to unfollowing a member into its flag and text, the other member's ID and the
 * attention relation that now holds. Every tag missing from the reply becomes an empty string.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 取消关注的应答：对方编号与现在的关注关系
 */
public class MemberAttentionDecreaseToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String beMemberID = "";
    private String attentionRelation = "";

    public static MemberAttentionDecreaseToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        MemberAttentionDecreaseToPack pack = new MemberAttentionDecreaseToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.beMemberID = f.getOrDefault("BeMemberID", "");
        pack.attentionRelation = f.getOrDefault("AttentionRelation", "");
        return pack;
    }

    public boolean isSuccess() {
        // Checks by prefix, so extra text after "#SUCCESS#" still counts as success.
        return returnFlag.startsWith("#SUCCESS#");
    }

    public String getBeMemberID() {
        return beMemberID;
    }

    /**
     * The relation is returned as the raw string from the reply; nothing here maps it to a
     * meaning.
     */
    public String getAttentionRelation() {
        return attentionRelation;
    }
}
