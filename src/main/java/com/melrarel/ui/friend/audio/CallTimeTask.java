/*
 * Timer-thread task that only posts CALL_TIME_COUNT to the activity's handler, so all counting and
 * view updates happen on the thread that handler runs on.
 */
package com.melrarel.ui.friend.audio;

import java.util.TimerTask;

/**
 * 通话计时：每秒给界面发一次 CALL_TIME_COUNT
 */
class CallTimeTask extends TimerTask {

	private final AudioDialActivity activity;

	CallTimeTask(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mHandler.sendEmptyMessage(activity.CALL_TIME_COUNT);
	}
}
