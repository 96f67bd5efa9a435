/*
 * Routes the two pull gestures of the friend list to a single loader. A pull down passes true to
 * updateData and a pull up passes false, so the activity decides what each flag reloads.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 交友列表下拉从第一页重新加载，上拉加载下一页
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final ChatFriendListActivity activity;

    RefreshListener(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.updateData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.updateData(false);
    }
}
