/*
 * Error callback for the friend-call reset request; a failure is only logged as a warning and
 * nothing on screen changes.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 好友通话复位发送失败：记日志
 */
class FriendResetErrorListener implements Response.ErrorListener {

	FriendResetErrorListener(AudioDialActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("AudioDial", "friend reset failed", error);
	}
}
