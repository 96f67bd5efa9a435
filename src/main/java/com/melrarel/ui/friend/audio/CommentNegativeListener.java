/*
 * Volley error callback for the answering side's idle-status request; it only logs a warning under
 * the AudioPicker tag.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 接听方设为空闲（Idle）发送失败：记日志
 */
class CommentNegativeListener implements Response.ErrorListener {

	CommentNegativeListener(AudioPickerCallingActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("AudioPicker", "member idle failed", error);
	}
}
