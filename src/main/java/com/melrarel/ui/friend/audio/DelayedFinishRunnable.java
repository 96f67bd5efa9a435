/*
 * Runnable that finishes the dialing activity when it runs; it holds no other state.
 */
package com.melrarel.ui.friend.audio;

/**
 * 提示显示片刻后关闭拨号界面
 */
class DelayedFinishRunnable implements Runnable {

	private final AudioDialActivity activity;

	DelayedFinishRunnable(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
