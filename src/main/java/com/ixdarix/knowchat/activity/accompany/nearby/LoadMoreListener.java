/*
 * Asks for the next page of dynamics when the list reaches its end. isRefresh is cleared so the
 * fragment treats the load as a further page; cursorLocation and initTime are left as they are.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 上拉加载下一页（游标为上次应答返回的位置）
 */
class LoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

    private final DynamicBaseFragment fragment;

    LoadMoreListener(DynamicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMoreRequested() {
        fragment.isRefresh = false;
        fragment.dynamicBrowse();
    }
}
