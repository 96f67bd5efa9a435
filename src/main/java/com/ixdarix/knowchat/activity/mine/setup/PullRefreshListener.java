/*
 * Turns a pull on the blacklist list into a load-more request.
 */
package com.ixdarix.knowchat.activity.mine.setup;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 黑名单列表上拉：接着最后一条加载下一页
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final MineBlacklistActivity activity;

    PullRefreshListener(MineBlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // loadMode must be set before requestBlacklist, because the response listener reads it to
        // decide whether to clear the list or append to it.
        activity.loadMode = "loadMore";
        activity.requestBlacklist();
    }
}
