/*
 * Error callback for a credit-score event request; the failure is only logged as a warning and no
 * state changes.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 信用分事件发送失败：记日志
 */
class ModifyErrorListener implements Response.ErrorListener {

	ModifyErrorListener(AudioDialActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("AudioDial", "credit modify failed", error);
	}
}
