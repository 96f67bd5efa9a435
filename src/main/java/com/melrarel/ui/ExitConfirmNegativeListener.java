/*
 * Cancel button of the back-press prompt. It dismisses the dialog and leaves the call state alone,
 * so ringing and the countdown continue.
 */
package com.melrarel.ui;

import android.content.DialogInterface;

/**
 * 来电界面按返回后取消：继续振铃
 */
class ExitConfirmNegativeListener implements DialogInterface.OnClickListener {

	ExitConfirmNegativeListener(IncomingReceivedActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
