/*
 * Click handler bound to one photo message id. A tap sends that id with the verdict "Bad" through
 * the dial activity's toComent.
 */
package com.melrarel.ui.friend.audio;

import android.view.View;

/**
 * 照片评价框“差评”：发送评价 Bad
 */
class BadCommentClickListener implements View.OnClickListener {

	private final AudioDialActivity activity;
	private final String messageId;

	BadCommentClickListener(AudioDialActivity activity, String messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public void onClick(View v) {
		activity.toComent(messageId, "Bad");
	}
}
