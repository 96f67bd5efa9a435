/*
 * Builds the PasswordModify URL and an XML body that carries the phone number and new password
 * exactly as set.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 找回密码：为已核对验证码的手机号设置新密码
 */
public class PasswordModifyPack {

    /** 带国家码的手机号，如 "(+86)13800000000" */
    public String phone = "";
    public String password = "";

    public String buildUrl() {
        return PackXml.portUrl("PasswordModify");
    }

    public String buildXml() {
        return PackXml.xml("PasswordModifyOnPack", "PhoneNumber", phone, "PassWord", password);
    }
}
