/*
 * Delayed runnable that does nothing once the chat is finishing. Otherwise it shows the notice
 * layout for the current isFriend value.
 */
package com.ixdarix.knowchat.activity.message;

/**
 * 打开聊天 3 秒后：第一次时提示可以发付费或免费图片，之后只显示送礼气泡
 */
class CommentNegativeListener implements Runnable {

	private final FriendChatActivity activity;

	CommentNegativeListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.showNoticePaidLayout(activity.isFriend);
		}
	}
}
