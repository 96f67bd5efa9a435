/*
 * Handles the server reply to the password-reset request. A ReturnFlag starting with #SUCCESS#
 * means the reset worked: the new password, carried in the request's verifyToken, is saved to
 * preferences and passed with the country code and phone to the login activity, and the verify
 * activity closes. Any other reply shows the server's ReturnText in a dialog, or the server-busy
 * message when that text is empty.
 */
package com.ixdarix.knowchat.activity.guard.passwordsettings;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.guard.LoginActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.constant.PreferenceKeys;
import com.ixdarix.knowchat.entity.guard.PasswordVerifyRequest;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 重设密码的应答：成功时提示并带上手机号与新密码回到登录页；失败时显示服务器的说明
 */
class PasswordVerifySuccessListener implements Response.Listener<Object> {

    private final PasswordVerifyActivity activity;
    private final PasswordVerifyRequest request;

    PasswordVerifySuccessListener(PasswordVerifyActivity activity, PasswordVerifyRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressRing.setVisibility(View.GONE);
        // A null or non-JSON response becomes an empty object, so optString returns an empty
        // string and the failure branch runs.
        JSONObject reply = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        if (reply.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, R.string.kc_password_reset_success);
            // 旧密码已失效，登录页回填的也换成新密码
            PreferenceUtils.putString(activity, PreferenceKeys.PHONE_PASSWORD, request.verifyToken);
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra(ConfigKeys.COUNTRY_CODE, request.countryCode);
            intent.putExtra(ConfigKeys.PHONE_NUMBER, request.phone);
            intent.putExtra(ConfigKeys.PASSWORD, request.verifyToken);
            // CLEAR_TOP with SINGLE_TOP drops the password screens above a LoginActivity already
            // in the task and hands it this intent through onNewIntent instead of creating a
            // second instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.finish();
        } else {
            String text = reply.optString("ReturnText");
            activity.showMessageDialog(text.isEmpty() ? activity.getString(R.string.kc_response_server_busy) : text);
        }
    }
}
