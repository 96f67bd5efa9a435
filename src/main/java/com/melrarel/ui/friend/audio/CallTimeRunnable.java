/*
 * Self-rescheduling one-second loop on the activity's handler. It stops once the call is answered
 * or ended, and the sixtieth run without an answer times the dial out.
 */
package com.melrarel.ui.friend.audio;

import com.melrarel.LinphoneManager;

/**
 * 拨号等待：每秒一次，60 秒内对方未接听则按接听超时结束拨号
 */
class CallTimeRunnable implements Runnable {

	static final int PICK_TIMEOUT_SECONDS = 60;

	private final AudioDialActivity activity;

	CallTimeRunnable(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isCallTalking || activity.isCallEnd) {
			return;
		}
		// The end flags are set before terminating, so CallHandler and this loop stop acting on
		// the call.
		if (++activity.sCount >= PICK_TIMEOUT_SECONDS) {
			activity.isPickTimeout = true;
			activity.isCallEnd = true;
			activity.buildAudioCall("DialTermination");
			LinphoneManager.getInstance().terminate();
			activity.displayCustomToast("对方无应答", 0);
			activity.delayedFinish();
			return;
		}
		activity.mHandler.postDelayed(this, 1000);
	}
}
