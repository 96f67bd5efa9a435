/*
 * Logs the raw idle reply at debug level under "IncomingReceived"; the reply is neither parsed nor
 * checked.
 */
package com.melrarel.ui;

import android.util.Log;

import com.android.volley.Response;

/**
 * 拒接后设为空闲（Idle）的应答：记日志
 */
class MemberIdleSuccessListener implements Response.Listener<Object> {

	MemberIdleSuccessListener(IncomingReceivedActivity activity) {
	}

	@Override
	public void onResponse(Object response) {
		Log.d("IncomingReceived", "member idle: " + response);
	}
}
