/*
 * Connects the pull-to-refresh widget to the activity's gift loader. Each pull on the
 * received-gifts list calls loadReceiveGifts with false to load the next page, and passes on the
 * adapter that the page is added to.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 收到的礼物列表上拉：加载下一页
 */
class ReceiveGiftRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final PersonDynamicActivity activity;

    private final PersonDynamicActivity.ReceiveGiftAdapter adapter;

    ReceiveGiftRefreshListener(PersonDynamicActivity activity, PersonDynamicActivity.ReceiveGiftAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadReceiveGifts(false, adapter);
    }
}
