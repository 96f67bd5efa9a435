/*
 * Carries a phone registration to the PhoneRegister port as six form parameters: number, password,
 * SMS code, channel tips, device ID and app version.
 */
package com.ixdarix.knowchat.entity.guard;

import android.content.Context;

import com.ixdarix.knowchat.utils.AppMarketUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号注册：手机号、密码、短信验证码，渠道提示与本机的设备口令
 */
public class RegisterRequest {

    /** 带国家码的手机号，如 "(+86)13800000000" */
    public String phoneNumber;
    public String password;
    public String authCode;
    /** 渠道提示 */
    public String verifyToken;
    /** 设备口令（设备编号） */
    public String token = "";
    public String appVersion;

    public RegisterRequest(Context context, String phoneNumber, String password, String authCode, String verifyToken) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.authCode = authCode;
        this.verifyToken = verifyToken;
        // The version name is read once, here, so the request carries the version that was
        // installed when it was constructed.
        this.appVersion = AppMarketUtil.getVersionName(context);
    }

    public String getUrl() {
        return GuardPortUrl.of("PhoneRegister");
    }

    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        // phoneNumber is sent unchanged, so it must already be in the "(+code)number" form.
        params.put("PhoneNumber", phoneNumber);
        params.put("PassWord", password);
        params.put("AuthCode", authCode);
        params.put("VerifyToken", verifyToken);
        // DeviceID comes from token, which stays empty unless a caller assigns it before toParams.
        params.put("DeviceID", token);
        params.put("AppVersion", appVersion);
        return params;
    }
}
