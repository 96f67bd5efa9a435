/*
 * Parses the registration reply's XML fields. On success it clears the first-registration
 * preference, hides progress and opens the profile page with the new member ID plus the phone,
 * country and password the page already holds, then finishes. Otherwise it hides progress and
 * toasts the server's text.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 注册的应答：成功则进入完善资料页，失败显示原因
 */
class CallResetSuccessListener implements Response.Listener<Object> {

    private final RegistActivity2 activity;

    CallResetSuccessListener(RegistActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> reply = PackXml.fields(String.valueOf(response));
        // A missing flag becomes the text "null" and counts as failure; any flag starting with
        // "#SUCCESS#" passes.
        if (String.valueOf(reply.get("ReturnFlag")).startsWith("#SUCCESS#")) {
            PreferenceUtils.putBoolean(activity, "isFirstRegist", false);
            activity.progress_layout.setVisibility(View.GONE);
            activity.startActivity(new Intent(activity, RegsPersonInfoActivity.class).putExtra("memberID", reply.get("MemberID"))
                    .putExtra("countryCode", activity.countryCode).putExtra("countryText", activity.countryText)
                    .putExtra("phoneNum", activity.phoneNum).putExtra("passWord", activity.password));
            activity.finish();
        } else {
            activity.progress_layout.setVisibility(View.GONE);
            ToastUtils.showToast(activity, String.valueOf(reply.get("ReturnText")));
        }
    }
}
