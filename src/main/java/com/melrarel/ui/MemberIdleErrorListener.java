/*
 * Error callback for the idle-status request. It logs a warning with the error under the
 * "IncomingReceived" tag and leaves the screen as it is.
 */
package com.melrarel.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 拒接后设为空闲（Idle）发送失败：记日志
 */
class MemberIdleErrorListener implements Response.ErrorListener {

	MemberIdleErrorListener(IncomingReceivedActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("IncomingReceived", "member idle failed", error);
	}
}
