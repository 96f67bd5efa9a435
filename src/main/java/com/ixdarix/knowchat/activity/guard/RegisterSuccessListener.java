/*
 * Handles the registration reply after hiding the progress ring. A success flag opens
 * PerfectProfileActivity with the new MemberID and the country code, phone and password the user
 * entered, then finishes the register screen. The exact phone-exists flag opens the login prompt,
 * and any other flag shows ReturnText or the server-busy text.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.guard.RegisterRequest;

import org.json.JSONObject;

/**
 * 注册的应答：成功后去完善资料（带上会员编号与登录用的国家码、手机号、密码）；
 * 手机号已注册时提示去登录，其他失败显示服务器的说明
 */
class RegisterSuccessListener implements Response.Listener<Object> {

    private final RegisterActivity activity;
    private final RegisterRequest request;

    RegisterSuccessListener(RegisterActivity activity, RegisterRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressRing.setVisibility(View.GONE);
        // A non-JSON reply becomes an empty object, so optString returns "" and the flow ends at
        // the server-busy message.
        JSONObject reply = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        String flag = reply.optString("ReturnFlag");
        String text = reply.optString("ReturnText");
        if (flag.startsWith("#SUCCESS#")) {
            Intent intent = new Intent(activity, PerfectProfileActivity.class);
            intent.putExtra(ConfigKeys.KEY_USER_ID, reply.optString("MemberID"));
            // The country code and phone come from the activity, and the password from the request
            // this reply answers.
            intent.putExtra(ConfigKeys.KEY_SOURCE_CODE, activity.countryCode);
            intent.putExtra(ConfigKeys.KEY_SOURCE_NAME, activity.phone);
            intent.putExtra(ConfigKeys.KEY_SOURCE_REMARK, request.password);
            activity.startActivity(intent);
            activity.finish();
        } else if ("#FAILURE#$Phone_Exist$".equals(flag)) {
            // The flag must match the whole string; a phone-exists flag with any extra text goes
            // to the generic branch below.
            activity.showLoginPromptDialog(text);
        } else {
            activity.showMessageDialog(text.isEmpty() ? activity.getString(R.string.kc_response_server_busy) : text);
        }
    }
}
