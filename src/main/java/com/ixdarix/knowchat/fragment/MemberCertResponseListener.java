/*
 * Reads CertState from the reply, resets the coin dialog to status 1 if there is one, and hands
 * the state to photocertificationClick.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 照片认证状态的应答：按状态打开认证页，未知状态提示请求失败
 */
class MemberCertResponseListener implements Response.Listener<Object> {

    private final FragmentMainActivity activity;

    MemberCertResponseListener(FragmentMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        // If the reply is not a JSONObject, or has no CertState, this gives an empty string, and
        // that string is still passed on.
        String state = reply instanceof JSONObject ? ((JSONObject) reply).optString("CertState") : "";
        if (activity.getCoinDialog != null) {
            activity.getCoinDialog.setStatus(1);
        }
        activity.photocertificationClick(state);
    }
}
