/*
 * Volley success callback for the invite balance query that acts only when the server reports
 * failure.
 */
package com.ixdarix.knowchat.group.invite;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 邀请余额应答：失败时提示服务器给的文字
 */
class RewardInfoSuccessListener implements Response.Listener<Object> {

    private final InviteRewardActivity activity;

    RewardInfoSuccessListener(InviteRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Non-JSON responses are ignored. A missing ReturnFlag reads as "", so it counts as a
        // failure, and the ReturnText, possibly empty, is toasted.
        if (response instanceof JSONObject) {
            JSONObject json = (JSONObject) response;
            if (!json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
                ToastUtils.show(activity, json.optString("ReturnText"));
            }
        }
    }
}
