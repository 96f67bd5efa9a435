/*
 * Does nothing when reporting the city fails, so publishing goes on without an error message.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 报城市失败：不打扰发布，下次进页再报 */
class MicOrderErrorListener implements Response.ErrorListener {

	MicOrderErrorListener(ReleaseContentActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
