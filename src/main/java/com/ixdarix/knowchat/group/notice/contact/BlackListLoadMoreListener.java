/*
 * Load more handler that calls the fragment's loadData when the adapter asks for the next page,
 * passing nothing of its own.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 黑名单到底：接着拉下一页
 */
class BlackListLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    private final BlackListFragment fragment;

    BlackListLoadMoreListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.loadData();
    }
}
