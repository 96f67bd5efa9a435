/*
 * Broadcast receiver that finishes the given Activity on any broadcast it receives, without
 * reading the intent; the broadcasts it gets depend on where it is registered.
 */
package com.ixdarix.knowchat.reshelper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通话结束（"audioCall_end"）时关掉通话中打开的选图界面
 */
class AudioCallEndReceiver extends BroadcastReceiver {

	private final Activity activity;

	AudioCallEndReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
