/*
 * Wraps one phone number into the PhoneExistVerify request: getUrl gives the port address and
 * toBody gives a body with the single PhoneNumber field.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询手机号是否已注册（找回密码第一步）
 */
public class PhoneNumExistParam {

    public String phoneNumber;

    public PhoneNumExistParam(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUrl() {
        return PackXml.portUrl("PhoneExistVerify");
    }

    public String toBody() {
        return PackXml.xml("PhoneExistVerifyOnPack", "PhoneNumber", phoneNumber);
    }
}
