/*
 * Handles a failed guard-list page request: it stops the refresh spinner, marks the load-more
 * footer as failed and shows a network-error toast.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 守护列表请求失败
 */
class GuardBrowseErrorListener implements Response.ErrorListener {

    private final GuardListBaseFragment host;

    GuardBrowseErrorListener(GuardListBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.mContext == null) {
            return;
        }
        host.srlGuardList.setRefreshing(false);
        // The cursor is left unchanged, so retrying from the failed footer asks for the same page
        // again.
        host.mAdapter.loadMoreFail();
        ToastUtils.show(host.mContext, R.string.kc_network_error);
    }
}
