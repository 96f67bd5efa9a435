/*
 * Routes the reply to the phone check made before a password reset. A ReturnFlag starting with
 * #SUCCESS# opens the SMS verify activity with the request's country code and phone and the
 * password typed on the entry activity as the verify token. The exact flag #FAILURE#$Phone_None$
 * opens the entry activity's unregistered dialog; anything else toasts ReturnText, or the
 * server-busy message when that is empty.
 */
package com.ixdarix.knowchat.activity.guard.passwordsettings;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.guard.VerifyPasswordRequest;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 手机号是否已注册的应答：已注册时去短信验证页（新密码作为校验口令带过去），未注册时提示去注册
 */
class PhoneCheckSuccessListener implements Response.Listener<Object> {

    private final PasswordEnterActivity activity;
    private final VerifyPasswordRequest request;

    PhoneCheckSuccessListener(PasswordEnterActivity activity, VerifyPasswordRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressRing.setVisibility(View.GONE);
        // Non-JSON replies become an empty object, whose empty ReturnFlag falls through to the
        // last branch.
        JSONObject reply = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        String flag = reply.optString("ReturnFlag");
        if (flag.startsWith("#SUCCESS#")) {
            Intent intent = new Intent(activity, PasswordVerifyActivity.class);
            intent.putExtra(ConfigKeys.EXTRA_COUNTRY_CODE, request.countryCode);
            intent.putExtra(ConfigKeys.EXTRA_PHONE, request.phone);
            // Read from the activity when the reply arrives, not from the request, and the entry
            // activity stays open behind the verify screen.
            intent.putExtra(ConfigKeys.EXTRA_VERIFY_TOKEN, activity.password);
            activity.startActivity(intent);
        } else if ("#FAILURE#$Phone_None$".equals(flag)) {
            activity.showUnregisteredDialog();
        } else {
            String text = reply.optString("ReturnText");
            if (text.isEmpty()) {
                ToastUtils.show(activity, R.string.kc_response_server_busy);
            } else {
                ToastUtils.show(activity, text);
            }
        }
    }
}
