/*
 * Handles a failed call-verification request by showing a network-error toast.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话校验请求失败
 */
class CallVerifyErrorListener implements Response.ErrorListener {

    private final GuardListBaseFragment host;

    CallVerifyErrorListener(GuardListBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The toast is skipped when the host has no context, so a late failure shows nothing.
        if (host.mContext != null) {
            ToastUtils.show(host.mContext, R.string.kc_network_error);
        }
    }
}
