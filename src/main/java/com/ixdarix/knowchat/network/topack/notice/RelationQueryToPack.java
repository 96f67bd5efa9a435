/*
 * Reads a relation query reply: the flag, the other member's ID and the follow relation, each an
 * empty string when absent.
 */
package com.ixdarix.knowchat.network.topack.notice;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 关系查询的应答：对方编号与关注关系（Yes 为已关注）
 */
public class RelationQueryToPack {

    public String returnFlag = "";
    public String beMemberID = "";
    public String attentionRelation = "";

    public static RelationQueryToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        RelationQueryToPack pack = new RelationQueryToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.beMemberID = f.getOrDefault("BeMemberID", "");
        pack.attentionRelation = f.getOrDefault("AttentionRelation", "");
        return pack;
    }

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    /**
     * Only the exact value Yes counts as following; an empty value, or any other value such as
     * yes, gives false.
     */
    public boolean isAttention() {
        return "Yes".equals(attentionRelation);
    }
}
