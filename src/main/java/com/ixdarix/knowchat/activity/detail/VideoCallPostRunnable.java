/*
 * Runnable run before a video call; it passes true, meaning video, to the activity's price query.
 */
package com.ixdarix.knowchat.activity.detail;

/** 视频拨号前：查这条知聊当前的价格，再打开拨号页 */
class VideoCallPostRunnable implements Runnable {

	private final ProvideChatDetailActivity activity;

	VideoCallPostRunnable(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.queryChatCallPrice(true);
	}
}
