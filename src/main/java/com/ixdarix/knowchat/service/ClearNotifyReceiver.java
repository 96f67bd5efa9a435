/*
 * Resets the notification bookkeeping held in MessageReceiver whenever a broadcast arrives,
 * emptying its per-type message counts and setting the notification counter back to zero.
 */
package com.ixdarix.knowchat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdarix.knowchat.receiver.MessageReceiver;

public class ClearNotifyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		MessageReceiver.messageTypeCounts.clear();
		MessageReceiver.notifyCount = 0;
	}
}
