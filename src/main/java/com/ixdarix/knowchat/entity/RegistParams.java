/*
 * Gathers registration form values in public fields and turns them into a parameter map for the
 * phone registration URL.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号注册（旧版）：验证码已在上一步核对过
 */
public class RegistParams {

    public String phone;
    public String password;
    public String invitationCode;
    public String channelId;
    public String deviceId;
    public String model;
    public String platform;
    public String osVersion;
    public String networkType;
    /**
     * These two default to empty strings; the other fields stay null until the caller sets them
     * and go into the map as they are.
     */
    public String simOperator = "";
    public String appVersion = "";

    public String getUrl() {
        return PackXml.portUrl("PhoneRegist");
    }

    public Map<String, String> getParams() {
        // A fresh map is built on each call, so later edits to the fields show up in the next call
        // but not in maps already handed out.
        Map<String, String> params = new HashMap<>();
        params.put("PhoneNumber", phone);
        params.put("PassWord", password);
        params.put("InvitationCode", invitationCode);
        params.put("ChannelID", channelId);
        params.put("DeviceID", deviceId);
        params.put("Model", model);
        params.put("Platform", platform);
        params.put("OSVersion", osVersion);
        params.put("NetworkType", networkType);
        params.put("SimOperator", simOperator);
        params.put("AppVersion", appVersion);
        return params;
    }
}
