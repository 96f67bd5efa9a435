/*
 * Key listener for the progress dialog. On the back key it removes every pending callback and
 * message from the activity's handler, since a null token matches all, and closes the dialog.
 */
package com.ixdarix.knowchat.activity.detail;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** 拨号前的进度框：按返回键取消等待中的拨号 */
class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {

	private final ProvideChatDetailActivity activity;

	ProgressDialogKeyListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.handler.removeCallbacksAndMessages(null);
			activity.cancelProgressDialog();
		}
		// Returning false leaves the key event unconsumed, so the dialog's own handling still
		// runs.
		return false;
	}
}
