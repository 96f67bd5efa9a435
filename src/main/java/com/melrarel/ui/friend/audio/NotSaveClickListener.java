/*
 * Linphone call-state listener for the answering screen: on CallEnd or Error it marks the call
 * ended, stops the call timer and passes control to callEnd.
 */
package com.melrarel.ui.friend.audio;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 接听方的 Linphone 通话状态：通话结束（任一方挂断或出错）时结束本界面并进结束界面
 */
class NotSaveClickListener extends LinphoneCoreListenerBase {

	private final AudioPickerCallingActivity activity;

	NotSaveClickListener(AudioPickerCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
		// Once the activity is finishing, later end states are skipped, so callEnd is not reached
		// again for a screen that is already closing.
		if ((state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.Error) && !activity.isFinishing()) {
			activity.isCallEnd = true;
			// The timer may not exist yet if the call ends before counting started.
			if (activity.timer != null) {
				activity.timer.cancel();
			}
			activity.callEnd();
		}
	}
}
