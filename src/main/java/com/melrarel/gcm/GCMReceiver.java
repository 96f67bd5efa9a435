package com.melrarel.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * GCM broadcast receiver that hands incoming messages to the app's own
 * intent service.
 */
public class GCMReceiver extends GCMBroadcastReceiver {
	
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.melrarel.gcm.GCMService";
	}
}
