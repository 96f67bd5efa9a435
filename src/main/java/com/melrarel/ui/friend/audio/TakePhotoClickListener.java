/*
 * Success callback for the answering side's idle-status request; it only writes the reply to the
 * debug log under the AudioPicker tag.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;

/**
 * 接听方设为空闲（Idle）的应答：记日志
 */
class TakePhotoClickListener implements Response.Listener<Object> {

	TakePhotoClickListener(AudioPickerCallingActivity activity) {
	}

	@Override
	public void onResponse(Object response) {
		Log.d("AudioPicker", "member idle: " + response);
	}
}
