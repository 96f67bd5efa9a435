/*
 * A Runnable that calls onRefreshComplete on the activity's pull-to-refresh list, closing its
 * pull-down header.
 */
package com.ixdarix.knowchat.activity.chatfriend;

/**
 * 加载开始后收起列表的下拉头，加载中只显示进度层
 */
class DelayedRefreshTask implements Runnable {

    private final ChatFriendListActivity activity;

    DelayedRefreshTask(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pullToRefreshListView.onRefreshComplete();
    }
}
