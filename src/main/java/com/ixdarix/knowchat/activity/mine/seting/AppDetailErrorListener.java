/*
 * Volley error callback for the version query. Whatever the cause of the failure, it only shows
 * the server-busy toast and changes no other state.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 版本查询失败
 */
class AppDetailErrorListener implements Response.ErrorListener {

    private final AboutKnowChatActivity activity;

    AppDetailErrorListener(AboutKnowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, R.string.kc_response_server_busy);
    }
}
