/*
 * Hides the publish screen's progress layout so it can be edited again; it runs as a delayed task.
 */
package com.ixdarix.knowchat.fragment;

import android.view.View;

/** 发布失败 1 秒后：收起进度条，页面回到可编辑 */
class PicMsgComparator implements Runnable {

	private final AddPublish activity;

	PicMsgComparator(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.progress_layout.setVisibility(View.GONE);
	}
}
