/*
 * Confirm button of the answering side's hang-up dialog; it passes straight to the activity's
 * hangUp and does not dismiss the dialog itself.
 */
package com.melrarel.ui.friend.audio;

import android.content.DialogInterface;

/**
 * 接听方“确定挂断?”确定：挂断通话
 */
class CreditGradeErrorListener implements DialogInterface.OnClickListener {

	private final AudioPickerCallingActivity activity;

	CreditGradeErrorListener(AudioPickerCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.hangUp();
	}
}
