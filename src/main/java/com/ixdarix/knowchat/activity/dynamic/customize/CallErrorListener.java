/*
 * Shows the network-error toast when a call-authorization request from the detail activity fails.
 * Nothing is shown once the activity is finishing, because replies can arrive after the user has
 * left.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话授权请求失败：提示网络错误
 */
class CallErrorListener implements Response.ErrorListener {

    private final CustomizeDetailActivity host;

    CallErrorListener(CustomizeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!host.isFinishing()) {
            ToastUtils.showResource(host.mContext, R.string.provide_network_error);
        }
    }
}
