/*
 * Reloads the list from the start on pull-to-refresh by setting the host's page flag to "initData"
 * and rerunning its load task.
 */
package com.ixdarix.knowchat.activity.provide;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：从头重新加载列表
 */
class ProvideRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ProvideBaseFragment host;

    ProvideRefreshListener(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.pageFlag = "initData";
        host.loadDataTask();
    }
}
