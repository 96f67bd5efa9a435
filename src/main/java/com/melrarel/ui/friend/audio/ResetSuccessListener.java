/*
 * Success callback for the companion-call reset request; it only writes the raw reply to the debug
 * log.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 陪聊通话复位（释放通话锁）的应答：记日志
 */
class ResetSuccessListener implements Response.Listener<Object> {

	ResetSuccessListener(AudioDialActivity activity) {
	}

	@Override
	public void onResponse(Object response) {
		Log.d("AudioDial", "provide reset: " + response);
	}
}
