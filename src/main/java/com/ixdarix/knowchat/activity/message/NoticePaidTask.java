/*
 * Scrolls the chat list to the newest message after the paid image notice appears.
 */
package com.ixdarix.knowchat.activity.message;

/**
 * 付费图片提示出现后，列表滚到最新一条，免得被“更多”面板盖住
 */
class NoticePaidTask implements Runnable {

	private final FriendChatActivity activity;

	NoticePaidTask(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Position messageList.size() is the last message row, because row 0 is the header.
		activity.actualListView.setSelection(activity.messageList.size());
	}
}
