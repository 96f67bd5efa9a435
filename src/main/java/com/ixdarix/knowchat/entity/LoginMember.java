/*
 * Plain holder for the logged-in member's identity, token and profile strings, each starting as an
 * empty string.
 */
package com.ixdarix.knowchat.entity;

/**
 * 当前登录的会员
 */
public class LoginMember {
    public String memberID = "";
    public String memberToken = "";
    public String userId = "";
    public String phoneNumber = "";
    public String nickName = "";
    public String memberName = "";
    public String gender = "";
    public String birthday = "";
    public String iconImage = "";
    /** 小尺寸头像（登录时同 iconImage） */
    public String iconImage3 = "";
    public String level = "";

    /** 所在城市名（旧发布页随动态带出） */
    public String city = "";
}
