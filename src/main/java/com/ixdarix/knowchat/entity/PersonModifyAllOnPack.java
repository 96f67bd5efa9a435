/*
 * Builds the same PerfectInfoSubmit request as the single-icon profile pack, but keeps three icon
 * sizes. getUrl and getRequestBody give the address and the body, and null fields are sent as
 * empty strings.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 注册后完善资料（旧版）：三种尺寸的头像、昵称、性别、生日、城市
 */
public class PersonModifyAllOnPack {

    public String memberID;
    public String iconImageLarge;
    public String iconImageMedium;
    public String iconImageSmall;
    public String nickname;
    public String gender;
    public String birthDate;
    public String city;

    public String getUrl() {
        return PackXml.portUrl("PerfectInfoSubmit");
    }

    /** 服务器只存一张头像：取 300 像素的那张 */
    public String getRequestBody() {
        // Only iconImageLarge is read here; iconImageMedium and iconImageSmall do not enter the
        // body.
        return PackXml.xml("PerfectInfoSubmitOnPack", "MemberID", nz(memberID), "IconImage", nz(iconImageLarge),
                "Nickname", nz(nickname), "Gender", nz(gender), "BirthDate", nz(birthDate), "City", nz(city));
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }
}
