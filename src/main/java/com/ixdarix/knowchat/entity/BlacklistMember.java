/*
 * One member row of a relation list, built from a parsed item map.
 */
package com.ixdarix.knowchat.entity;

import java.util.Map;

/**
 * 关系列表（关注、粉丝、好友、黑名单）中的一个会员
 */
public class BlacklistMember {

    public String memberId = "";
    public String nickname = "";
    public String iconImage = "";
    /** 与本人的关系：Attention 关注、Fans 粉丝、Friend 好友 */
    public String relationType = "";

    /** 读应答中的一条 People */
    public static BlacklistMember from(Map<String, String> item) {
        BlacklistMember member = new BlacklistMember();
        member.memberId = item.getOrDefault("MemberID", "");
        member.nickname = item.getOrDefault("Nickname", "");
        member.iconImage = item.getOrDefault("IconImage", "");
        // The value is read from Relation, not RelationType; any missing value stays "".
        member.relationType = item.getOrDefault("Relation", "");
        return member;
    }
}
