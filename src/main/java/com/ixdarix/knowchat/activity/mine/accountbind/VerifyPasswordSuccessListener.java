/*
 * Handles the password-check reply on the change step-one page. It hides the progress layout and
 * parses the XML fields. On a #SUCCESS# flag, it opens step two; otherwise it toasts the formatted
 * ReturnText.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.view.View;

import com.android.volley.Response;
import android.content.Intent;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 密码核对应答：通过后进入第二步（填写新手机号）
 */
class VerifyPasswordSuccessListener implements Response.Listener<Object> {

    private final PhoneChangeStepOneActivity activity;

    VerifyPasswordSuccessListener(PhoneChangeStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        activity.progress_layout.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        // A missing ReturnFlag defaults to empty and fails startsWith, so step two opens only on
        // an explicit success flag.
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            Intent intent = new Intent(activity, PhoneChangeStepTwoActivity.class);
            intent.putExtra("countryCode", activity.countryCode);
            intent.putExtra("phoneNum", activity.phoneNum);
            // The password travels in an Intent extra along with the country code and number. The
            // key is spelled passWord, and getStringExtra on the receiving side must use that
            // exact spelling.
            intent.putExtra("passWord", activity.password);
            // 与 PhoneChangeStepOneActivity 的 PHONE_CHANGE_STEP_TWO 相同
            activity.startActivityForResult(intent, 100);
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
