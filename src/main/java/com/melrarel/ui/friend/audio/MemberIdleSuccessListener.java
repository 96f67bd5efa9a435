/*
 * Success callback for the dialing side's idle-status request; it writes the raw reply to the
 * debug log and nothing more.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 设为空闲的应答：记日志
 */
class MemberIdleSuccessListener implements Response.Listener<Object> {

	MemberIdleSuccessListener(AudioDialActivity activity) {
	}

	@Override
	public void onResponse(Object response) {
		Log.d("AudioDial", "member idle: " + response);
	}
}
