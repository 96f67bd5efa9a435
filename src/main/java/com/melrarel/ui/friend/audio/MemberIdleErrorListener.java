/*
 * Error callback for the dialing side's idle-status request; the failure is only logged as a
 * warning under the AudioDial tag.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 设为空闲发送失败：记日志
 */
class MemberIdleErrorListener implements Response.ErrorListener {

	MemberIdleErrorListener(AudioDialActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("AudioDial", "member idle failed", error);
	}
}
