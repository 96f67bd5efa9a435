/*
 * Error listener for the register screen's channel-configuration request: on any Volley error it
 * calls showPrompt with an empty string, so registration continues with no channel tip, the same
 * path a non-success reply takes in ProfileSuccessListener.
 */
package com.ixdarix.knowchat.activity.guard;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 注册：渠道配置取不到时以空的渠道提示继续注册
 */
class ProfileErrorListener implements Response.ErrorListener {

    private final RegisterActivity activity;

    ProfileErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showPrompt("");
    }
}
