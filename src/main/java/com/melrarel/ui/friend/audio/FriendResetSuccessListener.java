/*
 * Success callback for the friend-call reset request; it writes the raw response to the debug log
 * and does nothing else.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 好友通话复位（释放通话锁）的应答：记日志
 */
class FriendResetSuccessListener implements Response.Listener<Object> {

	FriendResetSuccessListener(AudioDialActivity activity) {
	}

	@Override
	public void onResponse(Object response) {
		Log.d("AudioDial", "friend reset: " + response);
	}
}
