/*
 * Fields start as empty strings and are assigned directly before use. The XML names the purpose
 * element Purpose, not AuthType, and the port is SendAuthCode.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 发送短信验证码：phoneNumber 带国家码，authType 为用途（1 注册，2 重设密码，3 新设备验证）
 */
public class AuthCodeMakeVestOnPack {

    public String phoneNumber = "";
    public String authType = "";

    public String getUrl() {
        return PackXml.portUrl("SendAuthCode");
    }

    public String getXml() {
        return PackXml.xml("AuthCodeMakeVestOnPack", "PhoneNumber", phoneNumber, "Purpose", authType);
    }
}
