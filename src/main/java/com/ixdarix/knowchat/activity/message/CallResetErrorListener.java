/*
 * Bound at construction to one message id. A click first closes the shared comment dialog, then
 * passes that id and a fixed rating to toComent.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 图片评价框的“好评”：关闭评价框，发出评价 "Good"
 */
class CallResetErrorListener implements View.OnClickListener {

	private final FriendChatActivity activity;
	private final String messageId;

	CallResetErrorListener(FriendChatActivity activity, String messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public void onClick(View v) {
		activity.commentDialog.dismiss();
		activity.toComent(messageId, "Good");
	}
}
