/*
 * When the request to end an intimacy relation fails, stops the intimacy list's swipe spinner and
 * toasts the network error; it reads the host's swipe layout and context without null checks, so
 * both must be set by then.
 */
package com.ixdarix.knowchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 解除亲密关系请求失败
 */
class EmptyIntimacyErrorListener implements Response.ErrorListener {

    private final NoticeIntimacyFragment host;

    EmptyIntimacyErrorListener(NoticeIntimacyFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.mSwipeRefreshIntimacy.setRefreshing(false);
        ToastUtils.show(host.mContext, R.string.kc_network_error);
    }
}
