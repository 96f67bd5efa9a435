/*
 * Handles the server reply to the verification-code check. PortReply parses the reply text into
 * fields. On success control moves on to the activity's modifyPassword; otherwise the progress
 * overlay is hidden and the server's message is shown.
 */
package com.ixdarix.knowchat.activity.user;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PortReply;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 验证码核对通过后修改密码；不通过则提示
 */
final class VerifyAuthCodeSuccessListener implements Response.Listener<Object> {

    private final ResetPasswordActivity2 activity;

    VerifyAuthCodeSuccessListener(ResetPasswordActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> fields = PortReply.fields(String.valueOf(response));
        if (PortReply.isSuccess(fields)) {
            activity.modifyPassword();
        } else {
            activity.progress_layout.setVisibility(View.GONE);
            // A reply without ReturnText shows an empty toast instead of failing.
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
        }
    }
}
