/*
 * Reads InvitationCode from the lookup reply and registers with it; a missing field becomes an
 * empty string, matching what the error path passes.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

/**
 * 按设备查到的邀请码（没有则为空）随注册一起提交
 */
class CallTollSuccessListener implements Response.Listener<Object> {

    private final RegistActivity2 activity;

    CallTollSuccessListener(RegistActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String code = PackXml.fields(String.valueOf(response)).get("InvitationCode");
        activity.phoneRegist(code == null ? "" : code);
    }
}
