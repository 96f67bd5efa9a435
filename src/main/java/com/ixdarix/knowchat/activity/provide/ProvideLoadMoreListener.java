/*
 * Answers load-more requests by asking the host for more data, unless the host has flagged the
 * list as finished.
 */
package com.ixdarix.knowchat.activity.provide;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 上拉加载更多：列表未到底时按当前起点继续加载
 */
class ProvideLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    private final ProvideBaseFragment host;

    ProvideLoadMoreListener(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onLoadMoreRequested() {
        if ("Yes".equals(host.isListEnd)) {
            // Tells the adapter no more pages exist, ending its loading footer.
            host.mAdapter.loadMoreEnd();
            return;
        }
        host.pageFlag = "loadMore";
        host.loadDataTask();
    }
}
