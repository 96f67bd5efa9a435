/*
 * Reports the start of an automatic login with one POST to the AutoLogin port. The XML carries the
 * device ID, the login mode, the user type, the device model and the app version, and the reply is
 * ignored.
 */
package com.ixdarix.knowchat.entity.guard;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.ixdarix.knowchat.constant.PreferenceKeys;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.AppMarketUtil;
import com.ixdarix.knowchat.utils.DeviceUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;

/**
 * 自动登录上报（AutoLogin 端口）：本设备以哪种方式开始自动登录，应答不处理
 */
public class AutoLoginRequest {

    public void send(Context context) {
        boolean phoneLogin = PreferenceUtils.getFlag(context, PreferenceKeys.LOGIN_MODE);
        // When the stored LOGIN_MODE flag is true, the mode is "Phone" and UserType is empty.
        // Otherwise the mode is "Authorize" and UserType is the saved third-party type.
        String xml = PackXml.xml("AutoLoginOnPack",
                "DeviceID", DeviceUtil.getDeviceId(context),
                "LoginMode", phoneLogin ? "Phone" : "Authorize",
                "UserType", phoneLogin ? "" : PreferenceUtils.getString(context, PreferenceKeys.THIRD_PARTY_TYPE),
                "LoginDeviceType", Build.MODEL,
                "LoginAppVersionNumber", AppMarketUtil.getVersionName(context));
        // The success listener is empty and the error listener is null, so neither outcome is
        // acted on here.
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("AutoLogin"), response -> { }, null);
        request.setXml(xml);
        RequestManager.getInstance(context).add(request);
    }
}
