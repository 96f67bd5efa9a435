/*
 * Confirm button of the dialing side's hang-up dialog; the static hangUp holds all the logic and
 * branches on whether the call is already talking.
 */
package com.melrarel.ui.friend.audio;

import android.content.DialogInterface;

import com.melrarel.LinphoneManager;

/**
 * “确定挂断?”确定：通话中挂断（通话结束由 Linphone 状态接着处理）；拨号中则取消拨号并关闭界面
 */
class ExitDialogPositiveListener implements DialogInterface.OnClickListener {

	private final AudioDialActivity activity;

	ExitDialogPositiveListener(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		hangUp(activity);
	}

	static void hangUp(AudioDialActivity activity) {
		// While talking, only Linphone is terminated; LinphoneCallListener's CallEnd branch then
		// records DialHang and ends the screen.
		if (activity.isCallTalking) {
			LinphoneManager.getInstance().terminate();
			return;
		}
		// Set before terminating, so a later CallEnd for this dial is not handled as a rejection
		// by the picker.
		activity.isDialerCancle = true;
		// DialTermination is recorded at most once; isCallEnd guards against a second report.
		if (!activity.isCallEnd) {
			activity.isCallEnd = true;
			activity.buildAudioCall("DialTermination");
		}
		LinphoneManager.getInstance().terminate();
		activity.finish();
	}
}
