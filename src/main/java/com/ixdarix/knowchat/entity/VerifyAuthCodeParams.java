/*
 * Carries a phone number, a purpose and an SMS code for the AuthCodeVerify port. It offers them
 * two ways: getBody as an XML pack, and getParams as a form map with the same field names.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 核对短信验证码
 */
public class VerifyAuthCodeParams {

    public String phoneNumber;
    public String purpose;
    public String authCode;

    public VerifyAuthCodeParams(String phoneNumber, String purpose, String authCode) {
        this.phoneNumber = phoneNumber;
        this.purpose = purpose;
        this.authCode = authCode;
    }

    public String getUrl() {
        return PackXml.portUrl("AuthCodeVerify");
    }

    public String getBody() {
        return PackXml.xml("AuthCodeVerifyOnPack", "PhoneNumber", phoneNumber, "Purpose", purpose, "AuthCode", authCode);
    }

    /** 同 getBody 的字段，以表单参数发送 */
    public Map<String, String> getParams() {
        // A new map is built on every call, so changing the returned map does not affect this
        // object's fields.
        Map<String, String> params = new HashMap<>();
        params.put("PhoneNumber", phoneNumber);
        params.put("Purpose", purpose);
        params.put("AuthCode", authCode);
        return params;
    }
}
