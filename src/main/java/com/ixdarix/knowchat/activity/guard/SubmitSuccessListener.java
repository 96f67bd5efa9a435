/*
 * Handles the profile-submit reply. A success flag hands control to the activity's saveProfile,
 * and any other reply hides the progress ring and shows ReturnText or the server-busy text.
 */
package com.ixdarix.knowchat.activity.guard;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.guard.ProfileSubmitPack;

import org.json.JSONObject;

/**
 * 完善资料的应答：成功后登录（saveProfile），失败时收起等待框并显示服务器的说明
 */
class SubmitSuccessListener implements Response.Listener<Object> {

    private final PerfectProfileActivity activity;
    private final ProfileSubmitPack pack;

    SubmitSuccessListener(PerfectProfileActivity activity, ProfileSubmitPack pack) {
        this.activity = activity;
        this.pack = pack;
    }

    @Override
    public void onResponse(Object response) {
        // A non-JSON reply becomes an empty object, so it takes the failure branch with the
        // server-busy text.
        JSONObject reply = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        if (reply.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            // The progress ring is not hidden on this branch.
            activity.saveProfile();
        } else {
            activity.progressRing.setVisibility(View.GONE);
            String text = reply.optString("ReturnText");
            activity.showMessageDialog(text.isEmpty() ? activity.getString(R.string.kc_response_server_busy) : text);
        }
    }
}
