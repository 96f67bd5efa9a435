/*
 * Handles one phone login attempt. The constructor builds the request from the entered phone and
 * password, the activity's country code and the device id, and this object then serves as Volley's
 * success and error listener. onResponse branches on the reply's return flag and reuses the onPack
 * fields to fill in the next screen. Most failure codes are compared with fields of the parsed
 * reply; only the generic failure and the forced update are literals.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mainframe.MainFrameActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;
import com.ixdarix.knowchat.utils.DeviceUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UpdateDialogUtil;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 登录页手机号登录的请求与应答：成功时保存登录并进入主界面（资料不全时去完善资料），失败时按返回码提示
 */
public class LoginRequestCallback implements Response.Listener<String>, Response.ErrorListener {

    private final LoginActivity activity;
    /**
     * Built once in the constructor, so the request that is sent and the data reused in the reply
     * branches are the same.
     */
    private final PhoneLoginOnPack onPack;

    LoginRequestCallback(LoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.onPack = new PhoneLoginOnPack(activity, activity.countryCode, phone, password, DeviceUtil.getDeviceId(activity));
    }

    public PhoneLoginOnPack getOnPack() {
        return onPack;
    }

    @Override
    public void onResponse(String response) {
        activity.progressLayout.setVisibility(View.GONE);
        PhoneLoginToPack toPack = PhoneLoginToPack.parse(response);
        if (toPack == null) {
            ToastUtils.show(activity, R.string.kc_response_server_busy);
            return;
        }
        String resultCode = toPack.returnFlag;
        // Formatted once and reused by every failure branch that shows server text.
        String resultMessage = StringUtils.formatMessage(toPack.returnText);
        // Success is a prefix match, so a flag with extra text after "#SUCCESS#" still counts.
        if (resultCode.startsWith("#SUCCESS#")) {
            if ("Yes".equals(toPack.perfectInfoFlag)) {
                // With a complete profile, the login is saved and the main screen opened only if
                // checkMessageService accepts the node id and UDP host.
                if (ProfileSubmitter.checkMessageService(activity, toPack.nodeUnid, toPack.udpHostV4)) {
                    ProfileSubmitter.savePhoneLogin(activity, onPack, toPack);
                    Intent intent = new Intent(activity, MainFrameActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                // An incomplete profile opens the profile page with the credentials and member id;
                // the login page is not finished, so Back returns to it.
                Intent intent = new Intent(activity, PerfectProfileActivity.class);
                intent.putExtra(ConfigKeys.COUNTRY_CODE, onPack.areaCode);
                intent.putExtra(ConfigKeys.PHONE_NUMBER, onPack.phoneNumber);
                intent.putExtra(ConfigKeys.PASSWORD, onPack.password);
                intent.putExtra(ConfigKeys.MEMBER_ID, toPack.memberId);
                activity.startActivity(intent);
            }
        } else if ("#FAILURE#".equals(resultCode)) {
            ToastUtils.show(activity, R.string.kc_login_fail);
        } else if (toPack.failurePhoneNone.equals(resultCode)) {
            ProfileSubmitter.promptRegister(activity, resultMessage, onPack.areaCode, onPack.phoneNumber);
        } else if (toPack.failurePasswordError.equals(resultCode)
                || toPack.failureLoginForbidPermanent.equals(resultCode)
                || toPack.failureLoginForbidDevice.equals(resultCode)) {
            // Wrong password and both forbidden cases show the server text in a dialog marked not
            // cancelable.
            new CommonDialog(activity).init().setMessage(resultMessage).setButtons(null, null).setCancelable(false).show();
        } else if (toPack.failureLoginForbid.equals(resultCode)) {
            ProfileSubmitter.showLoginForbidden(activity, resultMessage);
        } else if (toPack.failureDeviceChanged.equals(resultCode)) {
            // A changed device goes to SMS verification with the same credentials, keeping the
            // login page underneath.
            Intent intent = new Intent(activity, DeviceVerifyActivity.class);
            intent.putExtra(ConfigKeys.COUNTRY_CODE, onPack.areaCode);
            intent.putExtra(ConfigKeys.PHONE_NUMBER, onPack.phoneNumber);
            intent.putExtra(ConfigKeys.PASSWORD, onPack.password);
            activity.startActivity(intent);
        } else if (toPack.failurePasswordWrongThrice.equals(resultCode)) {
            ProfileSubmitter.showPasswordWrongThrice(activity, resultMessage, onPack.areaCode, onPack.phoneNumber);
        } else if (toPack.failureAuthCodeSpecial.equals(resultCode)) {
            ProfileSubmitter.showAuthCodeSpecialError(activity, resultMessage);
        } else if ("#FAILURE#$ForceUpdate_Error$".equals(resultCode)) {
            UpdateDialogUtil.showUpdatePrompt(activity, resultMessage, toPack.downloadUrl);
        } else {
            ToastUtils.show(activity, resultMessage);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        // Timeouts get a dedicated message; any other network error shows the generic one.
        if (error instanceof TimeoutError) {
            ToastUtils.show(activity, R.string.kc_response_http_timeout);
        } else {
            ToastUtils.show(activity, R.string.kc_login_error);
        }
    }
}
