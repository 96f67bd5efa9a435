/*
 * Main-thread Handler for the publish screen. Message 0x16 loads resStr into the grid, updates the
 * static resource count, shows the notice only when that count is 0, and closes the progress
 * dialog.
 */
package com.ixdarix.knowchat.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 发布页主线程 Handler：编辑时取回的片段写好后（0x16）刷新网格并关进度框 */
class PublishHandler extends Handler {

	private final AddPublish activity;

	PublishHandler(AddPublish activity) {
		// Bound to the main looper, so the view updates below run on the UI thread whichever
		// thread sends the message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0x16) {
			activity.gridAdapter.setList(activity.resStr);
			// res_total is static, so it holds the count from the latest 0x16 message, shared
			// across instances.
			AddPublish.res_total = activity.resStr.size();
			activity.notice_textiv.setVisibility(AddPublish.res_total == 0 ? View.VISIBLE : View.GONE);
			activity.mProgressDialog.dismiss();
		}
	}
}
