/*
 * Runs once to end a voice recording: stops the sensor, clears the activity's recording flag and
 * hides the recording popup.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 松手一秒后停下录音，收起录音提示
 */
class StopTask implements Runnable {

	private final FriendChatActivity activity;

	StopTask(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mSensor.stop();
		activity.isStart = false;
		activity.rcChat_popup.setVisibility(View.GONE);
	}
}
