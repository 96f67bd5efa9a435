/*
 * Holds the member id, phone and password for the PasswordVerify port. getBody sends the password
 * under the tag PassWord, with a capital W, next to MemberID and PhoneNumber.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 核对登录密码（更换绑定手机前）
 */
public class VerifyPasswordRequest {

    public String memberID;
    public String phoneNumber;
    public String password;

    public VerifyPasswordRequest(String memberID, String phoneNumber, String password) {
        this.memberID = memberID;
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public String getUrl() {
        return PackXml.portUrl("PasswordVerify");
    }

    public String getBody() {
        return PackXml.xml("PasswordVerifyOnPack", "MemberID", memberID, "PhoneNumber", phoneNumber, "PassWord", password);
    }
}
