/*
 * Delayed task that finishes the publish activity.
 */
package com.ixdarix.knowchat.fragment;

/** 上传完成 1 秒后：关掉发布页 */
class ReportClickListener implements Runnable {

	private final AddPublish activity;

	ReportClickListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
