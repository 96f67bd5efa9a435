/*
 * Handles a pull on the attention list by asking for the next page in loadMore mode.
 */
package com.ixdarix.knowchat.activity.mine;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 关注列表上拉：接着最后一条加载下一页
 */
class AttentionRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final MineAttentionListActivity activity;

    AttentionRefreshListener(MineAttentionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Set before requestList so that the reply is appended rather than replacing the list.
        activity.loadMode = "loadMore";
        activity.requestList();
    }
}
