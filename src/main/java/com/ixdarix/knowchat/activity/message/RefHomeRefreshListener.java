/*
 * Starts a new LoadMessagesTask on the refund messages screen when the list is pulled down.
 */
package com.ixdarix.knowchat.activity.message;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新退款消息
 */
class RefHomeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final RefHomeActivity activity;

	RefHomeRefreshListener(RefHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Each pull starts a new inner task instance, since an AsyncTask can run only once.
		activity.new LoadMessagesTask().execute();
	}
}
