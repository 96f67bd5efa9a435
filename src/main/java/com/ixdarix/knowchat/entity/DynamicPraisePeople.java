/*
 * Describes one person who liked a post, read from a response map with "" for any missing key.
 * DynamicDetailInfo.parse and Dynamic.praisePeople both use it.
 */
package com.ixdarix.knowchat.entity;

import java.util.Map;

/**
 * 赞过动态的人
 */
public class DynamicPraisePeople {

    public String memberId = "";
    public String nickName = "";
    public String iconImage = "";

    /** 读应答中的一条点赞记录 */
    public static DynamicPraisePeople from(Map<String, String> f) {
        DynamicPraisePeople p = new DynamicPraisePeople();
        p.memberId = f.getOrDefault("MemberID", "");
        p.nickName = f.getOrDefault("NickName", "");
        p.iconImage = f.getOrDefault("IconImage", "");
        return p;
    }
}
