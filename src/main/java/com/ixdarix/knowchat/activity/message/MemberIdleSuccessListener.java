/*
 * Places the gift bubble above the input area and scrolls the chat list to the newest message.
 */
package com.ixdarix.knowchat.activity.message;

/**
 * 键盘弹出后：送礼气泡挪到输入区上方，列表滚到最新一条
 */
class MemberIdleSuccessListener implements Runnable {

	private final FriendChatActivity activity;

	MemberIdleSuccessListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.locateFloatView();
		// Selecting position messageList.size() lands on the last message, because messages start
		// at row 1 after the header.
		activity.actualListView.setSelection(activity.messageList.size());
	}
}
