/*
 * Runs third-party login from the login screen. The social SDK reports authorization through the
 * UMAuthListener methods. onComplete keeps the account map, builds an AuthorizeUserLoginOnPack and
 * posts it as XML, with this object as both Volley listeners. onResponse then routes on the reply
 * flag: success with a complete profile saves the login and opens the main screen, success with an
 * incomplete profile opens profile completion, and failures lead to a toast, an update prompt or a
 * dialog. onPack and account are set in onComplete and read when the reply arrives.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.DeviceUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UpdateDialogUtil;
import com.ixdarix.knowchat.view.CommonDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 第三方授权的结果：授权成功后发授权登录请求（AuthorizeUserLoginNew），成功时保存登录并进入主界面
 * （资料不全时去完善资料），失败时按返回码提示
 */
class ShareCallback implements UMAuthListener, Response.Listener<String>, Response.ErrorListener {

    private final LoginActivity activity;
    /**
     * Set by onComplete and read by onResponse, so a reply is always paired with the latest
     * authorization.
     */
    private AuthorizeUserLoginOnPack onPack;
    private Map<String, String> account;

    ShareCallback(LoginActivity activity) {
        this.activity = activity;
    }

    /** 平台对应的用户类型 */
    static String userType(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "WeChat";
            case QQ:
                return "QQ";
            // Any platform other than WeChat and QQ maps to "SinaWeiBo".
            default:
                return "SinaWeiBo";
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // progressLayout stays visible from the start of authorization through the login request,
        // until a reply, an error or a cancel hides it.
        activity.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        account = data;
        String userId = data.get("uid");
        // uid is preferred; when it is missing or empty, openid is used instead.
        if (StringUtils.isEmpty(userId)) {
            userId = data.get("openid");
        }
        String unionId = data.get("unionid");
        // A missing unionid, like a missing accessToken below, is sent as an empty string.
        onPack = new AuthorizeUserLoginOnPack(activity, userId, unionId == null ? "" : unionId,
                userType(platform), DeviceUtil.getDeviceId(activity));
        String token = data.get("accessToken");
        onPack.token = token == null ? "" : token;
        // This object serves as both the reply listener and the error listener.
        XmlRequest request = new XmlRequest(Request.Method.POST, onPack.getPortUrl(), this, this);
        request.setXml(onPack.toXml());
        RequestManager.getInstance(activity).add(request);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        activity.progressLayout.setVisibility(View.GONE);
        ToastUtils.show(activity, R.string.kc_authorize_fail);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        activity.progressLayout.setVisibility(View.GONE);
        ToastUtils.show(activity, R.string.kc_authorize_cancel);
    }

    @Override
    public void onResponse(String response) {
        activity.progressLayout.setVisibility(View.GONE);
        AuthorizeUserLoginToPack toPack = AuthorizeUserLoginToPack.fromXml(response);
        // A null result from fromXml means the reply could not be read: it shows a server-busy
        // toast and does nothing else.
        if (toPack == null) {
            ToastUtils.show(activity, R.string.kc_response_server_busy);
            return;
        }
        String resultCode = toPack.returnFlag;
        // Formatted once here and used by every failure branch below.
        String resultMessage = StringUtils.formatMessage(toPack.returnText);
        if (resultCode.startsWith("#SUCCESS#")) {
            // Only the exact string "Yes" counts as a complete profile; any other value, including
            // null, leads to profile completion.
            if ("Yes".equals(toPack.perfectInfoFlag)) {
                // When the message-service check fails, it has already shown a toast and the user
                // stays on the login screen.
                if (ProfileSubmitter.checkMessageService(activity, toPack.nodeUnid, toPack.udpHostV4)) {
                    ProfileSubmitter.saveAuthorizeLogin(activity, onPack, toPack);
                    Intent intent = new Intent(activity, MainFrameActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                // Unlike the main-screen path, the login screen is not finished here, so Back from
                // profile completion returns to it.
                activity.startActivity(ProfileSubmitter.perfectProfileIntent(activity, onPack, toPack.memberId, account));
            }
        } else if ("#FAILURE#".equals(resultCode)) {
            // The bare failure flag shows a fixed string instead of the server's text.
            ToastUtils.show(activity, R.string.kc_authorize_login_fail);
        } else if ("#FAILURE#$ForceUpdate_Error$".equals(resultCode)) {
            // A forced update shows the reply's message together with its download URL.
            UpdateDialogUtil.showUpdatePrompt(activity, resultMessage, toPack.downloadUrl);
        } else if (toPack.userNone.equals(resultCode)) {
            // The remaining codes are fields of the reply pack rather than literals; the checks
            // run in order and the first match wins.
            ProfileSubmitter.showUserNotFound(activity, resultMessage);
        } else if (toPack.loginForbid.equals(resultCode)) {
            ProfileSubmitter.showLoginForbidden(activity, resultMessage);
        } else if (toPack.loginForbidPermanent.equals(resultCode) || toPack.loginForbidDevice.equals(resultCode)) {
            // Same presentation as ProfileSubmitter.showAlert: no button listeners and not
            // cancelable.
            new CommonDialog(activity).init().setMessage(resultMessage).setButtons(null, null).setCancelable(false).show();
        } else {
            // Any unrecognised flag shows the formatted server text as a toast.
            ToastUtils.show(activity, resultMessage);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        // A timeout gets its own message; every other Volley error shows the login-error text.
        if (error instanceof TimeoutError) {
            ToastUtils.show(activity, R.string.kc_response_http_timeout);
        } else {
            ToastUtils.show(activity, R.string.kc_login_error);
        }
    }
}
