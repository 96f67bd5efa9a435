/*
 * Volley error callback for the order list query on AcquireFragment: it stops the refresh spinner,
 * resets paging, and keeps polling unless polling was stopped.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 抢聊订单查询失败：结束下拉刷新，未手动停止时稍后再查
 */
class QueryErrorListener implements Response.ErrorListener {

    private final AcquireFragment host;

    QueryErrorListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.mContext == null) {
            return;
        }
        host.mSwipeRefresh.setRefreshing(false);
        // Resetting to 1 means a failed load-more is followed by a refresh from the newest, not by
        // another load-more.
        host.refreshType = 1;
        if (!host.isCanceled) {
            host.timerLoadData(QuerySuccessListener.POLL_INTERVAL);
        }
    }
}
