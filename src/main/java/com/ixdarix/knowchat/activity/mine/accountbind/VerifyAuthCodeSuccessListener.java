/*
 * Handles the code-check reply on the bind step-one page. It hides the progress layout and parses
 * the XML fields. On a #SUCCESS# flag, it opens step two with the country code and number;
 * otherwise it toasts the formatted ReturnText.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 验证码核对应答：通过后进入第二步（设置登录密码）
 */
class VerifyAuthCodeSuccessListener implements Response.Listener<Object> {

    /** 与 PhoneBindStepOneActivity 的 PHONE_BIND_STEP_TWO 相同 */
    private static final int PHONE_BIND_STEP_TWO = 100;

    private final PhoneBindStepOneActivity activity;

    VerifyAuthCodeSuccessListener(PhoneBindStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        activity.progress_layout.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        // A missing ReturnFlag defaults to empty and counts as failure, so step two never opens
        // without an explicit success flag.
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            Intent intent = new Intent(activity, PhoneBindStepTwoActivity.class);
            intent.putExtra("countryCode", activity.countryCode);
            intent.putExtra("phoneNum", activity.phoneNum);
            // Started for a result with request code 100, so step two's outcome returns to
            // PhoneBindStepOneActivity's onActivityResult under that code.
            activity.startActivityForResult(intent, PHONE_BIND_STEP_TWO);
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
