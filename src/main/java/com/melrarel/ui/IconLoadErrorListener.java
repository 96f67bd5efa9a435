/*
 * Volley error callback for the caller's avatar. Any failure puts the launcher icon into the
 * avatar view, so the view does not stay blank.
 */
package com.melrarel.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 来电方头像下载失败：显示默认头像
 */
class IconLoadErrorListener implements Response.ErrorListener {

	private final IncomingReceivedActivity activity;

	IconLoadErrorListener(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.friendaudio_pick_icon.setImageResource(R.drawable.ic_launcher);
	}
}
