/*
 * Phone lookup reply in ResetPasswordActivity. The inline progress_layout is hidden on both
 * outcomes, then PortReply decides between showing ReturnText and moving on to the next page.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PortReply;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 手机号已注册：带着手机号和新密码进入验证码页（ResetPasswordActivity2，请求码 100）
 */
final class PhoneNumExistSuccessListener implements Response.Listener<Object> {

    private final ResetPasswordActivity activity;

    PhoneNumExistSuccessListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.progress_layout.setVisibility(View.GONE);
        Map<String, String> fields = PortReply.fields(String.valueOf(response));
        if (!PortReply.isSuccess(fields)) {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
            return;
        }
        Intent intent = new Intent(activity, ResetPasswordActivity2.class);
        intent.putExtra("countryText", activity.countryText);
        intent.putExtra("countryCode", activity.countryCode);
        intent.putExtra("phoneNum", activity.phoneNum);
        // The new password travels under the key passWord, with a capital W. The receiving page
        // must read that exact key.
        intent.putExtra("passWord", activity.password);
        // Started for a result. ResetPasswordActivity2 reports RESULT_OK through ResetHandler
        // after a successful reset.
        activity.startActivityForResult(intent, 100);
    }
}
