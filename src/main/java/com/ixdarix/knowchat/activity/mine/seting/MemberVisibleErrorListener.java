/*
 * Volley error callback for the visibility change request. It only toasts server-busy, writes
 * nothing to preferences and does not touch the switch.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 隐身设置请求失败
 */
class MemberVisibleErrorListener implements Response.ErrorListener {

    private final KeyHideActivity activity;

    MemberVisibleErrorListener(KeyHideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, R.string.kc_response_server_busy);
    }
}
