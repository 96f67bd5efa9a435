/*
 * Cancel button of the answering side's hang-up confirmation; it only dismisses the dialog, so the
 * call goes on.
 */
package com.melrarel.ui.friend.audio;

import android.content.DialogInterface;

/**
 * 接听方“确定挂断?”取消：继续通话
 */
class CreditCheckCallback implements DialogInterface.OnClickListener {

	CreditCheckCallback(AudioPickerCallingActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
