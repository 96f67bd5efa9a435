/*
 * Pull to refresh callback that reloads the acquire chat list through initListViewData with the
 * home's startUnitCallID.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新：重新取抢聊列表
 */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final AcquireChatHome home;

    PullRefreshListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The field is read when the pull happens, so its value at that moment is used.
        home.initListViewData(home.startUnitCallID);
    }
}
