/*
 * When the intimacy-list request fails, stops the swipe spinner and toasts the network error,
 * checking each for null first because the fragment's view or context may not be set when the
 * error arrives.
 */
package com.ixdarix.knowchat.activity.notice;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 亲密关系列表请求失败
 */
class IntimacyBrowseErrorListener implements Response.ErrorListener {

    private final NoticeIntimacyFragment host;

    IntimacyBrowseErrorListener(NoticeIntimacyFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.mSwipeRefreshIntimacy != null) {
            host.mSwipeRefreshIntimacy.setRefreshing(false);
        }
        if (host.mContext != null) {
            ToastUtils.show(host.mContext, R.string.kc_network_error);
        }
    }
}
