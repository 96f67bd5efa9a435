/*
 * Starts a LoadHistoryTask on the reminder screen when the list is pulled, loading earlier
 * reminders.
 */
package com.ixdarix.knowchat.activity.message;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 上拉加载更早的提醒
 */
class RmdLoadMoreListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final RmdMessageActivity activity;

	RmdLoadMoreListener(RmdMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A new task instance runs for each pull, since an AsyncTask can execute only once.
		activity.new LoadHistoryTask().execute();
	}
}
