/*
 * Confirm button of the back-press prompt. It clears the notification flag and removes the pending
 * countdown first, so the timeout cannot also fire. It then stops ringing and sends the decline.
 */
package com.melrarel.ui;

import android.content.DialogInterface;

/**
 * 来电界面按返回后确认：拒接来电
 */
class ExitConfirmPositiveListener implements DialogInterface.OnClickListener {

	private final IncomingReceivedActivity activity;

	ExitConfirmPositiveListener(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isSendNotification = false;
		activity.mHandler.removeCallbacks(activity.countRun);
		activity.stopRinging();
		activity.decline();
	}
}
