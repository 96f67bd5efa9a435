/*
 * Value holder for one free goddess entry, filled only through from and read through getters.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import java.util.Map;

/**
 * 免费女神列表的一位：编号、昵称、头像与封面
 */
public class FreeGoddessMembers {

    private String memberID = "";
    private String nickName = "";
    private String iconImage3 = "";
    private String coverImage1 = "";

    /**
     * Reads four fixed keys from a parsed field map; an absent key leaves that field as an empty
     * string.
     */
    public static FreeGoddessMembers from(Map<String, String> f) {
        FreeGoddessMembers m = new FreeGoddessMembers();
        m.memberID = f.getOrDefault("MemberID", "");
        m.nickName = f.getOrDefault("Nickname", "");
        m.iconImage3 = f.getOrDefault("IconImage3", "");
        m.coverImage1 = f.getOrDefault("CoverImage1", "");
        return m;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconImage3() {
        return iconImage3;
    }

    public String getCoverImage1() {
        return coverImage1;
    }
}
