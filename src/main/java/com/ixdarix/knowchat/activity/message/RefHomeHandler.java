/*
 * Refreshes the refund message list on the main thread after the settings dialog reports CLEARED.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 退款消息设置里清空后刷新列表
 */
class RefHomeHandler extends Handler {

	private final RefHomeActivity activity;

	RefHomeHandler(RefHomeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what value is ignored.
		if (msg.what == MessageSettingDialog.CLEARED) {
			activity.refreshUI();
		}
	}
}
