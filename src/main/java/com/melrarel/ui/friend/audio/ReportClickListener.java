/*
 * Report button in the dialing screen's photo rating dialog: closes the dialog and reports the
 * photo by its message id.
 */
package com.melrarel.ui.friend.audio;

import android.view.View;

/**
 * 照片评价框里的“举报”：关闭评价框并举报这张照片
 */
class ReportClickListener implements View.OnClickListener {

	private final AudioDialActivity activity;
	private final String messageId;

	ReportClickListener(AudioDialActivity activity, String messageId) {
		this.activity = activity;
		this.messageId = messageId;
	}

	@Override
	public void onClick(View v) {
		// commentDialog must still be set when this click arrives, because it is dismissed before
		// the report is sent.
		activity.commentDialog.dismiss();
		activity.toReport(messageId);
	}
}
