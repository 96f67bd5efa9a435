/*
 * Carries a phone number and a new password for the PasswordModify port; each getParams call
 * returns them in a new form-parameter map.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 重设登录密码（验证码已核对）
 */
public class ModifyPasswordParams {

    public String phoneNumber;
    public String password;

    public ModifyPasswordParams(String phoneNumber, String password) {
        this.phoneNumber = phoneNumber;
        this.password = password;
    }

    public String getUrl() {
        return PackXml.portUrl("PasswordModify");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The keys are case-sensitive exactly as written, PhoneNumber and PassWord, and a null
        // field is stored in the map as a null value.
        params.put("PhoneNumber", phoneNumber);
        params.put("PassWord", password);
        return params;
    }
}
