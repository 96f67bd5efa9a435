/*
 * When the call-check request fails, toasts the network error through the host's context; no call
 * starts and nothing else changes, so the user can simply tap again.
 */
package com.ixdarix.knowchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话校验请求失败
 */
class IntimacyCallAuthErrorListener implements Response.ErrorListener {

    private final NoticeIntimacyFragment host;

    IntimacyCallAuthErrorListener(NoticeIntimacyFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(host.mContext, R.string.kc_network_error);
    }
}
