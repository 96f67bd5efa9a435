/*
 * Timer task that turns the time elapsed since startVoiceT into whole seconds and posts them to
 * the activity's handler.
 */
package com.ixdarix.knowchat.activity.message;

import java.util.TimerTask;

/**
 * 录音计时：每秒把已录秒数交给界面
 */
class CallTollSuccessListener extends TimerTask {

	private final FriendChatActivity activity;

	CallTollSuccessListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Integer division truncates: 65,900 ms elapsed gives 65, which the handler shows as
		// 01:05.
		int seconds = (int) ((System.currentTimeMillis() - activity.startVoiceT) / 1000);
		activity.mHandler.obtainMessage(FriendChatActivity.TIME_COUNT, seconds, 0).sendToTarget();
	}
}
