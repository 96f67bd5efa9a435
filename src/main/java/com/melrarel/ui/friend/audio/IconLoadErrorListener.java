/*
 * When the dialer's avatar fails to download, the answering screen shows the launcher drawable in
 * the avatar view instead.
 */
package com.melrarel.ui.friend.audio;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 拨打方头像下载失败：显示默认头像
 */
class IconLoadErrorListener implements Response.ErrorListener {

	private final AudioPickerCallingActivity activity;

	IconLoadErrorListener(AudioPickerCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The error detail is not read; every failure kind gets the same fallback image.
		activity.friendaudio_picker_calling_icon.setImageResource(R.drawable.ic_launcher);
	}
}
