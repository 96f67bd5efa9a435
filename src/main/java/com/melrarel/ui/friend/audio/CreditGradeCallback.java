/*
 * Hangs up on the answering screen when the call is not marked ended but Linphone's core has no
 * current call.
 */
package com.melrarel.ui.friend.audio;

import com.melrarel.LinphoneManager;

/**
 * 接听 3 秒后检查：Linphone 里已没有这通电话（接通失败或对方已挂断）时挂断并关闭
 */
class CreditGradeCallback implements Runnable {

	private final AudioPickerCallingActivity activity;

	CreditGradeCallback(AudioPickerCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// isCallEnd is checked first, so a call that has already ended is not hung up again.
		if (!activity.isCallEnd && LinphoneManager.getCore().getCurrentCall() == null) {
			activity.hangUp();
		}
	}
}
