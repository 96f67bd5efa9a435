/*
 * Handles the register screen's channel-configuration reply. A JSON reply whose ReturnFlag starts
 * with #SUCCESS# is parsed into ProfileParams, saved, and its configurationTips are copied into
 * WelcomeConfig. showPrompt then always runs, with those tips or with an empty string.
 */
package com.ixdarix.knowchat.activity.guard;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.welcome.WelcomeConfig;
import com.ixdarix.knowchat.entity.guard.ProfileParams;

import org.json.JSONObject;

/**
 * 注册：渠道配置的应答。取到的配置保存下来，再以其渠道提示继续注册
 */
class ProfileSuccessListener implements Response.Listener<Object> {

    private final RegisterActivity activity;

    ProfileSuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Stays empty for a non-JSON reply or for any flag without the success prefix, which
        // matches what ProfileErrorListener passes.
        String tips = "";
        if (response instanceof JSONObject && ((JSONObject) response).optString("ReturnFlag").startsWith("#SUCCESS#")) {
            ProfileParams params = ProfileParams.parse((JSONObject) response);
            params.save(activity);
            WelcomeConfig.configurationTips = params.configurationTips;
            tips = params.configurationTips;
        }
        activity.showPrompt(tips);
    }
}
