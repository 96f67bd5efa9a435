/*
 * Volley image callback that puts the downloaded bitmap straight into the incoming screen's avatar
 * view, replacing what it showed.
 */
package com.melrarel.ui;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * 来电方头像已下载：显示
 */
class IconLoadSuccessListener implements Response.Listener<Bitmap> {

	private final IncomingReceivedActivity activity;

	IconLoadSuccessListener(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		activity.friendaudio_pick_icon.setImageBitmap(bitmap);
	}
}
