/*
 * Call clock for the answering screen: run on the timer thread, it only posts CALL_TIME_COUNT to
 * mHandler, so counting and view updates happen on the handler's thread.
 */
package com.melrarel.ui.friend.audio;

import java.util.TimerTask;

/**
 * 接听方通话计时：每秒给界面发一次 CALL_TIME_COUNT
 */
class ReleaseHandler extends TimerTask {

	private final AudioPickerCallingActivity activity;

	ReleaseHandler(AudioPickerCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mHandler.sendEmptyMessage(activity.CALL_TIME_COUNT);
	}
}
