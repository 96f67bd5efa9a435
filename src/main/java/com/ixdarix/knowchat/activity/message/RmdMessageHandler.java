/*
 * Empties the reminder list and closes the reminder screen, on the main thread, after the settings
 * dialog reports CLEARED.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 提醒消息设置里清空后离开提醒界面（它的会话已不在）
 */
class RmdMessageHandler extends Handler {

	private final RmdMessageActivity activity;

	RmdMessageHandler(RmdMessageActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MessageSettingDialog.CLEARED) {
			// The in-memory list is cleared before finish, so it no longer holds the deleted
			// messages.
			activity.messageList.clear();
			activity.finish();
		}
	}
}
