/*
 * First step of a password reset: sends only the formatted phone number to the PhoneExistVerify
 * port.
 */
package com.ixdarix.knowchat.entity.guard;

import java.util.HashMap;
import java.util.Map;

/**
 * 重设密码第一步：问服务器该手机号是否已注册
 */
public class VerifyPasswordRequest {

    public String countryCode;
    public String phone;

    public VerifyPasswordRequest(String countryCode, String phone) {
        this.countryCode = countryCode;
        this.phone = phone;
    }

    public String getUrl() {
        return GuardPortUrl.of("PhoneExistVerify");
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        // Uses the same "(+code)number" form as the reset step. For example, "86" and
        // "13800000000" give "(+86)13800000000".
        params.put("PhoneNumber", "(+" + countryCode + ")" + phone);
        return params;
    }
}
