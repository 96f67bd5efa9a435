/*
 * Toasts a network-error message when the call authorization request fails, skipping it once the
 * fragment is no longer added.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 通话授权失败：提示网络错误
 */
class ChatCallVerifyErrorListener implements Response.ErrorListener {

    private final ProvideFragment host;

    ChatCallVerifyErrorListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.isAdded()) {
            com.ixdarix.knowchat.utils.ToastUtils.showResource(host.mContext, com.ixdarix.knowchat.R.string.provide_network_error);
        }
    }
}
