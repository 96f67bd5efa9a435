/*
 * Cancel button of the dialing side's hang-up confirmation; dismissing the dialog is all it does,
 * so the call goes on.
 */
package com.melrarel.ui.friend.audio;

import android.content.DialogInterface;

/**
 * “确定挂断?”取消：继续通话
 */
class ExitDialogNegativeListener implements DialogInterface.OnClickListener {

	ExitDialogNegativeListener(AudioDialActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
