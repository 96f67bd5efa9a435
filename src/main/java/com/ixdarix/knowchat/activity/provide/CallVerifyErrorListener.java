/*
 * Toasts a network error through the fragment's mContext when the call-authorization request
 * fails. The toast is skipped once the fragment's view is gone.
 */
package com.ixdarix.knowchat.activity.provide;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话授权请求失败：提示网络错误
 */
class CallVerifyErrorListener implements Response.ErrorListener {

    private final ProvideBaseFragment host;

    CallVerifyErrorListener(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.getView() != null) {
            ToastUtils.showResource(host.mContext, R.string.provide_network_error);
        }
    }
}
