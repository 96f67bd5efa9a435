/*
 * Copies one parsed row of meetable users from a field map into eight string fields. Keys that are
 * absent leave empty strings.
 */
package com.ixdarix.knowchat.bean;

import java.util.Map;

/**
 * 可见面用户列表的一行
 */
public class MeetMemberBean {

    /**
     * Initial values are empty strings rather than null; from overwrites each one when its key is
     * present.
     */
    private String memberID = "";
    private String nickname = "";
    private String iconImage2 = "";
    private String gender = "";
    private String age = "";
    private String city = "";
    private String isVip = "";
    private String loginTime = "";

    /**
     * All values stay strings, including Age, IsVip and LoginTime. Callers convert them when they
     * need to.
     */
    public static MeetMemberBean from(Map<String, String> f) {
        MeetMemberBean bean = new MeetMemberBean();
        bean.memberID = f.getOrDefault("MemberID", "");
        bean.nickname = f.getOrDefault("Nickname", "");
        bean.iconImage2 = f.getOrDefault("IconImage2", "");
        bean.gender = f.getOrDefault("Gender", "");
        bean.age = f.getOrDefault("Age", "");
        bean.city = f.getOrDefault("City", "");
        bean.isVip = f.getOrDefault("IsVip", "");
        bean.loginTime = f.getOrDefault("LoginTime", "");
        return bean;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconImage2() {
        return iconImage2;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getLoginTime() {
        return loginTime;
    }
}
