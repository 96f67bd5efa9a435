/*
 * Click handler on the answering screen's photo rating dialog that sends a Bad rating for the
 * message it was built with.
 */
package com.melrarel.ui.friend.audio;

import android.view.View;

/**
 * 接听方照片评价框“差评”：发送评价 Bad
 */
class CommentBadListener implements View.OnClickListener {

	private final AudioPickerCallingActivity activity;
	private final String messageId;

	CommentBadListener(AudioPickerCallingActivity activity, String messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public void onClick(View v) {
		// Passes the rating first and the message id second to toComent.
		activity.toComent("Bad", messageId);
	}
}
