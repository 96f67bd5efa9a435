/*
 * Success callback for a credit-score event request; it only writes the reply to the debug log.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 信用分事件的应答：记日志
 */
class ModifySuccessListener implements Response.Listener<Object> {

	ModifySuccessListener(AudioDialActivity activity) {
	}

	@Override
	public void onResponse(Object response) {
		Log.d("AudioDial", "credit modify: " + response);
	}
}
