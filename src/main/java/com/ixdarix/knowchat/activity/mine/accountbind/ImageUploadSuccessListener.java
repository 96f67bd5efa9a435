/*
 * Handles the final reply on PhoneResetPasswordActivity. It hides the progress layout and parses
 * the XML fields. On a #SUCCESS# flag, it toasts that the password was reset and finishes the
 * activity; otherwise it toasts the formatted ReturnText.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.view.View;

import com.android.volley.Response;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 重设密码应答：成功后关闭页面
 */
class ImageUploadSuccessListener implements Response.Listener<Object> {

    private final PhoneResetPasswordActivity activity;

    ImageUploadSuccessListener(PhoneResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        activity.progress_layout.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        // A missing ReturnFlag defaults to empty and counts as failure, so the page stays open for
        // another try.
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, "密码已重设");
            activity.finish();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
