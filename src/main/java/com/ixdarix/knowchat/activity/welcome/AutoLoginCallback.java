/*
 * Carries a saved phone login through the startup version check and then the login request.
 * CheckVersionHandler calls onVersionOk, which builds the login pack and posts it as XML through
 * the shared Volley queue, with this object as both success and error listener. A forced update
 * goes to the login page instead. Every other outcome ends in SplashActivity.onPhoneLoginResult:
 * the sent pack and the parsed reply on success, or two nulls plus the error from either the
 * version check or the request.
 */
package com.ixdarix.knowchat.activity.welcome;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.CheckVersionHandler;
import com.ixdarix.knowchat.utils.DeviceUtil;

/**
 * 版本检查通过后用保存的手机号、密码、口令登录，结果交给 SplashActivity.onPhoneLoginResult
 */
class AutoLoginCallback implements CheckVersionHandler.Callback, Response.Listener<String>, Response.ErrorListener {

    private final SplashActivity activity;
    private final String phoneNumber;
    private final String phonePassword;
    private final String phoneToken;
    /**
     * Assigned only in onVersionOk and read back in onResponse, so the host receives the same pack
     * that was sent.
     */
    private PhoneLoginOnPack onPack;

    AutoLoginCallback(SplashActivity activity, String phoneNumber, String phonePassword, String phoneToken) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.phonePassword = phonePassword;
        this.phoneToken = phoneToken;
    }

    @Override
    public void onVersionOk() {
        // Country code is fixed to "86", and the device ID comes from DeviceUtil; the saved token
        // is set on the pack before it is serialised.
        onPack = new PhoneLoginOnPack(activity, "86", phoneNumber, phonePassword, DeviceUtil.getDeviceId(activity));
        onPack.token = phoneToken;
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getPortUrl(), this, this);
        request.setXml(onPack.toXml());
        RequestManager.getInstance(activity).add(request);
    }

    @Override
    public void onForceUpdate(String updateContent, String downloadUrl) {
        ForceUpdateRoute.go(activity, updateContent, downloadUrl);
    }

    @Override
    public void onError(VolleyError error) {
        activity.onPhoneLoginResult(null, null, error);
    }

    @Override
    public void onResponse(String response) {
        activity.onPhoneLoginResult(onPack, PhoneLoginToPack.parse(response), null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onPhoneLoginResult(null, null, error);
    }
}
