/*
 * Puts the downloaded dialer avatar bitmap straight into the answering screen's icon view.
 */
package com.melrarel.ui.friend.audio;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 拨打方头像已下载：显示
 */
class IconLoadListener implements Response.Listener<Bitmap> {

	private final AudioPickerCallingActivity activity;

	IconLoadListener(AudioPickerCallingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		activity.friendaudio_picker_calling_icon.setImageBitmap(bitmap);
	}
}
