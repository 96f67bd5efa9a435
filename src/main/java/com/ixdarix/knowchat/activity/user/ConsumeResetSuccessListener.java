/*
 * Handles the code-check reply. A flag starting with "#SUCCESS#" moves on to the invitation lookup
 * with progress still shown. Any other flag, including a missing one that becomes "null", hides
 * progress and toasts the server's text.
 */
package com.ixdarix.knowchat.activity.user;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 验证码核对的应答：对了就查邀请码、注册，不对显示原因
 */
class ConsumeResetSuccessListener implements Response.Listener<Object> {

    private final RegistActivity2 activity;

    ConsumeResetSuccessListener(RegistActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> reply = PackXml.fields(String.valueOf(response));
        if (String.valueOf(reply.get("ReturnFlag")).startsWith("#SUCCESS#")) {
            activity.checkIsExistInvitationXml();
        } else {
            activity.progress_layout.setVisibility(View.GONE);
            ToastUtils.showToast(activity, String.valueOf(reply.get("ReturnText")));
        }
    }
}
