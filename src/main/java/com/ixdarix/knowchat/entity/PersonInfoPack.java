/*
 * Holds the profile that is completed after registration and turns it into the PerfectInfoSubmit
 * request. getUrl gives the port address and getBody gives the body, with every null field sent as
 * an empty string.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 注册后完善资料（旧版第二种）：头像、昵称、性别、生日、城市
 */
public class PersonInfoPack {

    public String memberID;
    public String iconImage1;
    public String iconImage2;
    public String iconImage3;
    public String nickname;
    public String gender;
    public String birthDate;
    public String city;

    public String getUrl() {
        return PackXml.portUrl("PerfectInfoSubmit");
    }

    /** 服务器只存一张头像：取第一张（300 像素） */
    public String getBody() {
        return PackXml.xml("PerfectInfoSubmitOnPack", "MemberID", nz(memberID), "IconImage", nz(iconImage1),
                "Nickname", nz(nickname), "Gender", nz(gender), "BirthDate", nz(birthDate), "City", nz(city));
    }

    /**
     * Maps null to "" so PackXml.xml never receives a null value. For example, a city that was
     * never set goes out as an empty City value.
     */
    private static String nz(String value) {
        return value == null ? "" : value;
    }
}
