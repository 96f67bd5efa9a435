/*
 * Handles actions from chat message rows. A "resend" action opens a resend dialog for that row's
 * message. Selecting a message copies its text to the clipboard. Tapping a blank area hides the
 * input area.
 */
package com.ixdarix.knowchat.activity.message;

import android.content.ClipData;
import android.view.View;

import com.ixdarix.knowchat.adapter.MessageAdapter;
import com.ixdarix.knowchat.entity.KnowMessage;

/**
 * 消息行的操作：失败的消息点重发时弹出重发框，选中一条消息时复制其内容，点空白处收起输入区
 */
class TouchBlankListener implements FriendChatActivity.ChatItemListener {

	private final FriendChatActivity activity;

	TouchBlankListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemAction(View parentView, int position, String action) {
		// Only "resend" is handled; any other action string is ignored.
		if ("resend".equals(action)) {
			// Stored on the activity before the dialog is created so ResendDialog can find the
			// message; position must be a valid index into messageList.
			activity.resendMessage = activity.messageList.get(position);
			activity.resendDialog = new ResendDialog(activity);
			activity.resendDialog.show();
		}
	}

	@Override
	public void onMessageSelected(KnowMessage km) {
		// The clip gets the text from MessageAdapter.contentOf, so the copy matches what the row
		// shows.
		activity.clipBoard.setPrimaryClip(ClipData.newPlainText("message", MessageAdapter.contentOf(km)));
	}

	@Override
	public void onCancel() {
		activity.hide();
	}
}
