/*
 * Handles the code-check reply on PhoneResetPasswordActivity. It hides the progress layout and
 * parses the XML fields, then either continues to modifyPassword or toasts the formatted
 * ReturnText.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.view.View;

import com.android.volley.Response;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 验证码核对应答：通过后提交新密码
 */
class ReportSuccessListener implements Response.Listener<Object> {

    private final PhoneResetPasswordActivity activity;

    ReportSuccessListener(PhoneResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        activity.progress_layout.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // The new password is submitted only after this reply passes. A failure leaves the
            // form as it is for another attempt.
            activity.modifyPassword();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
