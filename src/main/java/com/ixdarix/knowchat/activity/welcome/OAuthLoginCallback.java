/*
 * Carries a saved third-party login through the startup version check and then the authorize-login
 * request. CheckVersionHandler calls onVersionOk, which builds the pack and posts it as XML
 * through the shared Volley queue, with this object as both listeners. A forced update goes to the
 * login page instead. Every other outcome ends in SplashActivity.onAuthorizeLoginResult: the sent
 * pack and the reply parsed by fromXml on success, or two nulls plus the error from either the
 * version check or the request.
 */
package com.ixdarix.knowchat.activity.welcome;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.CheckVersionHandler;
import com.ixdarix.knowchat.utils.DeviceUtil;

/**
 * 版本检查通过后用保存的第三方账号授权登录，结果交给 SplashActivity.onAuthorizeLoginResult
 */
class OAuthLoginCallback implements CheckVersionHandler.Callback, Response.Listener<String>, Response.ErrorListener {

    private final SplashActivity activity;
    private final String thirdPartyUserId;
    private final String thirdPartyUserToken;
    private final String thirdPartyType;
    /**
     * Assigned only in onVersionOk and handed back with the parsed reply in onResponse.
     */
    private AuthorizeUserLoginOnPack onPack;

    OAuthLoginCallback(SplashActivity activity, String thirdPartyUserId, String thirdPartyUserToken, String thirdPartyType) {
        this.activity = activity;
        this.thirdPartyUserId = thirdPartyUserId;
        this.thirdPartyUserToken = thirdPartyUserToken;
        this.thirdPartyType = thirdPartyType;
    }

    @Override
    public void onVersionOk() {
        // The second constructor argument is an empty string. The saved third-party token is not
        // passed here; it is placed on the token field on the next line, before toXml serialises
        // the pack.
        onPack = new AuthorizeUserLoginOnPack(activity, thirdPartyUserId, "", thirdPartyType, DeviceUtil.getDeviceId(activity));
        onPack.token = thirdPartyUserToken;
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
        activity.onAuthorizeLoginResult(null, null, error);
    }

    @Override
    public void onResponse(String response) {
        activity.onAuthorizeLoginResult(onPack, AuthorizeUserLoginToPack.fromXml(response), null);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.onAuthorizeLoginResult(null, null, error);
    }
}
