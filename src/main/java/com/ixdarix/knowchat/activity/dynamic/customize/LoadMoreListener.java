/*
 * Load-more callback for the detail list. Switching loadStep to "loadMore" makes the reply be
 * appended rather than replace the list. pageNo holds the NextPageNo saved from the last
 * successful reply.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 上拉加载下一页
 */
class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    private final CustomizeDetailActivity host;

    LoadMoreListener(CustomizeDetailActivity host) {
        this.host = host;
    }

    @Override
    public void onLoadMoreRequested() {
        host.loadStep = "loadMore";
        host.loadDetailPage(host.pageNo);
    }
}
