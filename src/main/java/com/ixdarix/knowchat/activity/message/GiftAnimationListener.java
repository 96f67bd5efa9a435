/*
 * Runnable that closes the progress dialog first, then starts the friend call-price query with
 * false.
 */
package com.ixdarix.knowchat.activity.message;

/**
 * 语音聊天前：去查对方的语音价格
 */
class GiftAnimationListener implements Runnable {

	private final FriendChatActivity activity;

	GiftAnimationListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cancelProgressDialog();
		activity.queryFriendCallPrice(false);
	}
}
