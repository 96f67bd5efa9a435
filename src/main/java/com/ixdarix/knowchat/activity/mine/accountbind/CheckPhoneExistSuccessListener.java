/*
 * Handles the phone-number lookup reply, which arrives as JSON. The reply decides among three
 * outcomes: the number is already registered and binding stops, the number is unknown and the
 * activity goes on to verifyAuthCode, or the error dialog is shown.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 手机号查询应答：未注册的号码才能绑定，接着核对验证码
 */
class CheckPhoneExistSuccessListener implements Response.Listener<Object> {

    private final PhoneBindStepOneActivity activity;

    CheckPhoneExistSuccessListener(PhoneBindStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        // A reply that is not a JSONObject becomes an empty one. Its optString gives an empty
        // flag, which falls through to the error dialog.
        JSONObject json = reply instanceof JSONObject ? (JSONObject) reply : new JSONObject();
        String flag = json.optString("ReturnFlag");
        // Here #SUCCESS# means the number already exists, so binding is refused. The progress
        // layout is hidden only in this branch.
        if (flag.startsWith("#SUCCESS#")) {
            activity.progress_layout.setVisibility(View.GONE);
            ToastUtils.show(activity, "该手机号已被注册，不能绑定");
        } else if (flag.contains("$Phone_None$")) {
            activity.verifyAuthCode();
        } else {
            activity.errorAlertDialog();
        }
    }
}
