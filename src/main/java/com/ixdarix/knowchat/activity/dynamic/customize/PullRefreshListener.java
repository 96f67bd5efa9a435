/*
 * Pull-to-refresh on the customize fragment: each swipe asks the fragment to fetch the module list
 * again through onLayerMainDataBrowse.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新模块列表
 */
class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final ProvideCustomizeFragment host;

    PullRefreshListener(ProvideCustomizeFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        host.onLayerMainDataBrowse();
    }
}
