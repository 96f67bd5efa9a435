/*
 * Plain row model for contact lists; from copies one reply element's field map into a new instance
 * and gives missing text fields "", so lists can show them without null checks.
 */
package com.ixdarix.knowchat.entity;

import java.util.Map;

/**
 * 通讯录中的一个联系人（关注、粉丝、好友、黑名单列表的一行）
 */
public class ContactPerson {

    public String memberId = "";
    public String nickName = "";
    public String avatarUrl = "";
    public String gender = "";
    public String age = "";
    public String cityCode = "";
    /** "Yes" 为 VIP */
    public String vipFlag = "";
    /** 1 为超级会员 */
    public int sVipFlag;
    public String gradeType = "";
    public String gradeCode = "";
    /** Friend、Attention、Fans、Strager */
    public String relation = "";
    /** 附近的人：最近在线时间（毫秒）、荣誉角色与等级、距离（公里）、最近一条动态的文字 */
    public long lastOnlineTime;
    public String roleCode = "";
    public String honorLevel = "";
    public String distance = "";
    public String dynamicContent = "";

    /** 由应答中一个联系人元素的字段构造 */
    public static ContactPerson from(Map<String, String> f) {
        ContactPerson p = new ContactPerson();
        p.memberId = f.getOrDefault("MemberID", "");
        p.nickName = f.getOrDefault("Nickname", "");
        p.avatarUrl = f.getOrDefault("IconImage", "");
        p.gender = f.getOrDefault("Gender", "");
        p.age = f.getOrDefault("Age", "");
        p.cityCode = f.getOrDefault("City", "");
        p.vipFlag = f.getOrDefault("VipFlag", "");
        // Only the exact string "1" sets the flag; any other value or a missing tag gives 0.
        p.sVipFlag = "1".equals(f.get("SVipFlag")) ? 1 : 0;
        p.gradeType = f.getOrDefault("GradeType", "");
        p.gradeCode = f.getOrDefault("GradeCode", "");
        p.relation = f.getOrDefault("Relation", "");
        // A missing tag falls back to "0" before it is parsed into milliseconds.
        p.lastOnlineTime = com.ixdarix.knowchat.utils.NumberParser.toLong(f.getOrDefault("LastOnlineTime", "0"));
        p.roleCode = f.getOrDefault("RoleCode", "");
        p.honorLevel = f.getOrDefault("HonorLevel", "");
        p.distance = f.getOrDefault("Distance", "");
        p.dynamicContent = f.getOrDefault("DynamicContent", "");
        return p;
    }
}
