/*
 * Takes the register screen's third-party sign-up from authorization to login. The SDK calls it as
 * a UMAuthListener; onComplete builds an AuthorizeUserLoginOnPack and submits it through
 * ProfileSubmitter with this object as the Callback. A complete profile saves the login and opens
 * the main screen as a new task; an incomplete one opens profile completion with the account map.
 * Both paths finish the register screen. After release, onComplete, onResponse and onErrorResponse
 * return at once, while onStart, onError and onCancel still update the screen.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.utils.DeviceUtil;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 注册页用第三方账号注册：授权取得账号后以该账号登录（首次登录即建号）；
 * 资料已完善时进入主界面，否则带上账号信息去完善资料
 */
class ThirdPartyLoginCallback implements UMAuthListener, ProfileSubmitter.Callback {

    private final RegisterActivity activity;
    private AuthorizeUserLoginOnPack onPack;
    private Map<String, String> account;
    /**
     * Set by release and never cleared, so once the screen closes this instance ignores every
     * later result.
     */
    private boolean released;

    ThirdPartyLoginCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    void release() {
        released = true;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // The ring is shown when authorization starts and hidden by onError, onCancel or the login
        // result.
        activity.progressRing.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (released) {
            return;
        }
        account = data;
        // Platforms other than QQ and WeChat map to "SinaWeiBo", as in ShareCallback.userType.
        String userType = platform == SHARE_MEDIA.QQ ? "QQ" : platform == SHARE_MEDIA.WEIXIN ? "WeChat" : "SinaWeiBo";
        // Only uid is used as the user id, with no openid fallback; a missing unionid, like a
        // missing accessToken, becomes "" through valueOf.
        onPack = new AuthorizeUserLoginOnPack(activity, data.get("uid"), valueOf(data.get("unionid")), userType,
                DeviceUtil.getDeviceId(activity));
        onPack.token = valueOf(data.get("accessToken"));
        // The submitter posts the XML, and its result comes back to onResponse or onErrorResponse
        // below.
        new ProfileSubmitter(activity, onPack, this).submit();
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        activity.progressRing.setVisibility(View.GONE);
        ToastUtils.show(activity, R.string.kc_authorize_fail);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        // Cancelling only hides the ring and shows no message, unlike onError.
        activity.progressRing.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(String response) {
        if (released) {
            return;
        }
        activity.progressRing.setVisibility(View.GONE);
        AuthorizeUserLoginToPack toPack = AuthorizeUserLoginToPack.fromXml(response);
        if (toPack == null) {
            ToastUtils.show(activity, R.string.kc_response_server_busy);
        } else if (!toPack.returnFlag.startsWith("#SUCCESS#")) {
            // On failure, returnText is shown as it is, with no fallback text.
            activity.showMessageDialog(toPack.returnText);
        } else if ("Yes".equals(toPack.perfectInfoFlag)) {
            // saveAuthorizeLogin replaces the in-memory member and resets the auto-login flag
            // before the main screen opens.
            ProfileSubmitter.saveAuthorizeLogin(activity, onPack, toPack);
            Intent intent = new Intent(activity, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.startActivity(ProfileSubmitter.perfectProfileIntent(activity, onPack, toPack.memberId, account));
            // The register screen is finished on this path too, so Back from profile completion
            // does not return to it.
            activity.finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (released) {
            return;
        }
        activity.progressRing.setVisibility(View.GONE);
        // Every Volley error, timeouts included, shows the same network message.
        ToastUtils.show(activity, R.string.kc_net_error);
    }

    private static String valueOf(String text) {
        // Turns null into "" so that the unionid and token passed to the pack are never null.
        return text == null ? "" : text;
    }
}
