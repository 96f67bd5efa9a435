/*
 * Second step of a password reset. It sends the phone number with its country code, the new
 * password and the SMS code as form parameters to the PasswordReset port.
 */
package com.ixdarix.knowchat.entity.guard;

import java.util.HashMap;
import java.util.Map;

/**
 * 重设密码第二步：短信验证码正确时，把上一页输入的新密码（校验口令）设为该手机号的密码
 */
public class PasswordVerifyRequest {

    public String countryCode;
    public String phone;
    /** 上一页输入的新密码 */
    public String verifyToken;
    public String authCode;

    public PasswordVerifyRequest(String countryCode, String phone, String verifyToken, String authCode) {
        this.countryCode = countryCode;
        this.phone = phone;
        this.verifyToken = verifyToken;
        this.authCode = authCode;
    }

    public String getUrl() {
        return GuardPortUrl.of("PasswordReset");
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        // countryCode is expected without a plus sign. For example, "86" and "13800000000" give
        // "(+86)13800000000".
        params.put("PhoneNumber", "(+" + countryCode + ")" + phone);
        params.put("PassWord", verifyToken);
        params.put("AuthCode", authCode);
        return params;
    }
}
