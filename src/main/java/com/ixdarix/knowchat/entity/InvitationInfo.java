/*
 * Supplies the invitation code used at registration: load reads a stored code, and when it returns
 * null, getUrl and getParams build a device-based query to the server.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册时带上的邀请码：本机存过的，或按设备向服务器查到的
 */
public class InvitationInfo {

    public String invitationCode;

    /** 本机存过邀请码时返回它，否则 null */
    public static InvitationInfo load(Context context) {
        // With the "" default, a missing preference and a stored empty code both count as no code.
        String code = PreferenceUtils.getString(context, "InvitationCode", "");
        if (code.isEmpty()) {
            return null;
        }
        InvitationInfo info = new InvitationInfo();
        info.invitationCode = code;
        return info;
    }

    public String getUrl() {
        return PackXml.portUrl("InvitationCodeQuery");
    }

    public Map<String, String> getParams(String deviceId) {
        Map<String, String> params = new HashMap<>();
        params.put("DeviceID", deviceId);
        return params;
    }
}
