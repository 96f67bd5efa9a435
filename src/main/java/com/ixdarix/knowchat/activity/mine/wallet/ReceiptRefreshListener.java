/*
 * Sends both pull directions of the receipt-records list to the activity's updateData, so pulling
 * up reloads the same query rather than fetching a further page; the matching success or error
 * listener ends the refresh.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 收款记录下拉、上拉都重新查询
 */
class ReceiptRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final AccountReceiptActivity activity;

    ReceiptRefreshListener(AccountReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.updateData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.updateData();
    }
}
