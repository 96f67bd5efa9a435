/*
 * Holds one message id, so each dialog needs its own instance. A click closes the comment dialog
 * before the negative rating goes to toComent.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 图片评价框的“差评”：关闭评价框，发出评价 "Bad"
 */
class CallResetSuccessListener implements View.OnClickListener {

	private final FriendChatActivity activity;
	private final String messageId;

	CallResetSuccessListener(FriendChatActivity activity, String messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public void onClick(View v) {
		activity.commentDialog.dismiss();
		activity.toComent(messageId, "Bad");
	}
}
