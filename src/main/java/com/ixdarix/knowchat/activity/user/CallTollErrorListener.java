/*
 * Treats a failed invitation lookup like an empty result, passing "" to phoneRegist so
 * registration is not blocked.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 查邀请码失败：不带邀请码照常注册
 */
class CallTollErrorListener implements Response.ErrorListener {

    private final RegistActivity2 activity;

    CallTollErrorListener(RegistActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.phoneRegist("");
    }
}
