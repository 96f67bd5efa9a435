/*
 * Pull-to-refresh on the detail activity. Each swipe delegates to the host's resetAndLoad, and
 * this listener keeps no state of its own.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从第一页重新加载
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final CustomizeDetailActivity host;

    RefreshListener(CustomizeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.resetAndLoad();
    }
}
