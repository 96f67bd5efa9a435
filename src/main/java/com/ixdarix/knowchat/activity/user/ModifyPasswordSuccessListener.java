/*
 * Parses the password change reply with PortReply and passes the outcome to showResetResultDialog.
 * That dialog's confirm button later sends the same code to ResetHandler.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PortReply;

import java.util.Map;

/**
 * 修改密码的结果以弹框告知：100 成功，101 失败（ResetPasswordActivity2 的 RESET_SUCCESS / RESET_FAIL）
 */
final class ModifyPasswordSuccessListener implements Response.Listener<Object> {

    private final ResetPasswordActivity2 activity;

    ModifyPasswordSuccessListener(ResetPasswordActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> fields = PortReply.fields(String.valueOf(response));
        if (PortReply.isSuccess(fields)) {
            activity.showResetResultDialog(100, "密码重置成功");
        } else {
            // A failed reply without ReturnText shows an empty message instead of null.
            activity.showResetResultDialog(101, fields.getOrDefault("ReturnText", ""));
        }
    }
}
