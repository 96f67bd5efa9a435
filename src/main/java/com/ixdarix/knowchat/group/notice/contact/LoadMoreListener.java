/*
 * Passes the adapter's load-more request to fragment.loadData, which continues from the cursor the
 * fragment already holds; unlike RefreshLoadRunnable, it does not reset that cursor first.
 */
package com.ixdarix.knowchat.group.notice.contact;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表到底：从上一页的光标接着拉取
 */
class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    private final ContactsBaseFragment fragment;

    LoadMoreListener(ContactsBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.loadData();
    }
}
