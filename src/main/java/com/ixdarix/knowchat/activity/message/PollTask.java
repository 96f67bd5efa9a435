/*
 * Reads the recorder's amplitude and updates the volume display, then posts itself again 300 ms
 * later.
 */
package com.ixdarix.knowchat.activity.message;

/**
 * 录音中每 300 毫秒读一次音量，刷新音量图
 */
class PollTask implements Runnable {

	private final FriendChatActivity activity;

	PollTask(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateDisplay(activity.mSensor.getAmplitude());
		// The task reschedules itself without end; polling stops only when it is removed from
		// mHandler.
		activity.mHandler.postDelayed(this, 300);
	}
}
