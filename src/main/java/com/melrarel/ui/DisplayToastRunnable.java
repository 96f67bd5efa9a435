/*
 * Captures a message and a Toast duration so the toast can be posted through the activity's
 * handler. The duration goes straight to Toast.makeText, e.g. 0 for the short length.
 */
package com.melrarel.ui;

import android.widget.Toast;

/**
 * 在主线程显示来电界面的提示
 */
class DisplayToastRunnable implements Runnable {

	private final IncomingReceivedActivity activity;
	private final String message;
	private final int duration;

	DisplayToastRunnable(IncomingReceivedActivity activity, String message, int duration) {
		this.activity = activity;
		this.message = message;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, duration).show();
	}
}
