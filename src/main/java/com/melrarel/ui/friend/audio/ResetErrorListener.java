/*
 * Error callback for the companion-call reset request; the failure is only logged as a warning and
 * nothing else changes.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 陪聊通话复位发送失败：记日志
 */
class ResetErrorListener implements Response.ErrorListener {

	ResetErrorListener(AudioDialActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("AudioDial", "provide reset failed", error);
	}
}
