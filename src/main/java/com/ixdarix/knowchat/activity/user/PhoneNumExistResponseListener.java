/*
 * Phone lookup reply in RetrievePasswordActivity. The progress dialog closes on both outcomes. A
 * failed reply shows ReturnText, or an empty string, and stops before any SMS is requested.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PortReply;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

import cn.smssdk.SMSSDK;

/**
 * 手机号已注册：发出短信验证码，进入输入验证码页（RetrievePasswordActivity2）；未注册则提示
 */
final class PhoneNumExistResponseListener implements Response.Listener<Object> {

    private final RetrievePasswordActivity activity;

    PhoneNumExistResponseListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.cancelProgressDialg();
        Map<String, String> fields = PortReply.fields(String.valueOf(response));
        if (!PortReply.isSuccess(fields)) {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
            return;
        }
        // The code is requested for the countryCode and phoneNum currently on the page. The same
        // values, plus countryText, go to the next page, so it works with the same number and
        // country.
        SMSSDK.getVerificationCode(activity.countryCode, activity.phoneNum);
        Intent intent = new Intent(activity, RetrievePasswordActivity2.class);
        intent.putExtra("countryCode", activity.countryCode);
        intent.putExtra("countryText", activity.countryText);
        intent.putExtra("phoneNum", activity.phoneNum);
        activity.startActivity(intent);
    }
}
