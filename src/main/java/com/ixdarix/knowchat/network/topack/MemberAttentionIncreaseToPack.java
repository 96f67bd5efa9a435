/*
 * Parses the reply to following a member into its flag and text, the other member's ID, the
 * resulting attention relation and a remark. The private fields are set only in parse, and each
 * becomes an empty string when its tag is missing.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 关注的应答：返回标记与文字（关注数已满、需升级超级会员时为失败），对方编号、关注关系与说明
 */
public class MemberAttentionIncreaseToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String beMemberID = "";
    private String attentionRelation = "";
    private String attentionRemark = "";

    public static MemberAttentionIncreaseToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        MemberAttentionIncreaseToPack pack = new MemberAttentionIncreaseToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.beMemberID = f.getOrDefault("BeMemberID", "");
        pack.attentionRelation = f.getOrDefault("AttentionRelation", "");
        // The remark is kept as sent and may be empty even on success.
        pack.attentionRemark = f.getOrDefault("AttentionRemark", "");
        return pack;
    }

    public boolean isSuccess() {
        // Prefix match: "#SUCCESS#" followed by more text still succeeds, while any other flag,
        // including the empty default, fails.
        return returnFlag.startsWith("#SUCCESS#");
    }

    public String getBeMemberID() {
        return beMemberID;
    }

    public String getAttentionRelation() {
        return attentionRelation;
    }

    public String getAttentionRemark() {
        return attentionRemark;
    }
}
