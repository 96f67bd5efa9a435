/*
 * Starts a HistoryLoadTask on the chat screen when the list is pulled down, loading earlier
 * messages from the message store.
 */
package com.ixdarix.knowchat.activity.message;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉：从消息库载入更早的一页
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final FriendChatActivity activity;

	RefreshListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A new inner task runs for each pull, because one task instance cannot run twice.
		activity.new HistoryLoadTask().execute();
	}
}
