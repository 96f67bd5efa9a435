/*
 * Runnable run before an audio call; it passes false, meaning audio rather than video, to the
 * activity's price query.
 */
package com.ixdarix.knowchat.activity.detail;

/** 语音拨号前：查这条知聊当前的价格，再打开拨号页 */
class AudioCallPostRunnable implements Runnable {

	private final ProvideChatDetailActivity activity;

	AudioCallPostRunnable(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.queryChatCallPrice(false);
	}
}
