/*
 * Counts ringing seconds in the activity's sCount, reposting itself each second until the limit,
 * then stops ringing and reports a pick timeout.
 */
package com.melrarel.ui;

/**
 * 来电振铃计时：每秒一次，60 秒无人接听按接听超时（PickTimeout）处理
 */
class CountdownRunnable implements Runnable {

	static final int PICK_TIMEOUT_SECONDS = 60;

	private final IncomingReceivedActivity activity;

	CountdownRunnable(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Pre-increment, so the 60th run fires the timeout and nothing more is posted.
		if (++activity.sCount >= PICK_TIMEOUT_SECONDS) {
			activity.isSendNotification = false;
			activity.stopRinging();
			activity.pickTimeout();
			return;
		}
		activity.mHandler.postDelayed(this, 1000);
	}
}
