/*
 * Handles the bind reply. It hides the progress layout and parses the XML fields. On a #SUCCESS#
 * flag, it stores the returned phone number on the logged-in member, then has the activity
 * broadcast the result and open the result page; otherwise it toasts the formatted ReturnText.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 绑定应答：成功后记下手机号、广播绑定结果并打开结果页
 */
class BindSuccessListener implements Response.Listener<Object> {

    private final PhoneBindStepTwoActivity activity;

    BindSuccessListener(PhoneBindStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        activity.progress_layout.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // Updated before sendBindSuccessMsg runs. A missing PhoneNumber field stores an empty
            // string, not null.
            MyApplication.loginMember.phoneNumber = fields.getOrDefault("PhoneNumber", "");
            activity.sendBindSuccessMsg();
            activity.jumpBindResultPage();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
