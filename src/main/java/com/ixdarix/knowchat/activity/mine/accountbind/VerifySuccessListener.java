/*
 * Handles the new number's code-check reply on PhoneChangeStepTwoActivity. It hides the progress
 * layout and parses the XML fields.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.view.View;

import com.android.volley.Response;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 新手机验证码核对应答：通过后提交更换绑定
 */
class VerifySuccessListener implements Response.Listener<Object> {

    private final PhoneChangeStepTwoActivity activity;

    VerifySuccessListener(PhoneChangeStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        activity.progress_layout.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // The change-binding request is sent only after this check passes. On failure the
            // formatted ReturnText is toasted and nothing is submitted.
            activity.changeBind();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
