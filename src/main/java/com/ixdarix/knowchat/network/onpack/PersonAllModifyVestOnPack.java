/*
 * Profile completion request: each setter fills one field, and getXml always sends all six
 * elements, leaving unset ones as empty strings. The URL targets the PersonAllModifyVest port with
 * a fresh Unid on every call.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 完善资料：性别、城市、出生日期，第三方登录时另带昵称与头像；未设置的项为 ""（不修改）
 */
public class PersonAllModifyVestOnPack {

    private String memberID = "";
    private String gender = "";
    private String city = "";
    private String birthDate = "";
    /**
     * Nickname and icon image stay empty unless set, so a request without them still carries empty
     * Nickname and IconImage elements.
     */
    private String nickname = "";
    private String iconImage = "";

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getUrl() {
        return PackXml.portUrl("PersonAllModifyVest");
    }

    public String getXml() {
        return PackXml.xml("PersonAllModifyVestOnPack", "MemberID", memberID, "Gender", gender, "City", city,
                "BirthDate", birthDate, "Nickname", nickname, "IconImage", iconImage);
    }
}
