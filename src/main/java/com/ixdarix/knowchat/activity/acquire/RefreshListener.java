/*
 * On pull-to-refresh, clears both paging cursors and reloads the order list from the newest orders
 * with refresh type 1.
 */
package com.ixdarix.knowchat.activity.acquire;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从最新的订单重新查询
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final AcquireFragment host;

    RefreshListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.refreshType = 1;
        // Empty cursors mean both unit-price and higher-price orders start from the top.
        host.startUnitCallID = "";
        host.startHigherCallID = "";
        host.queryAcquireData(1);
    }
}
