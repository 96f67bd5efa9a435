/*
 * Error callback for the detail request. It only shows the network error dialog, and unlike a
 * failed reply it leaves the page open.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 详情没取到：网络错误提示 */
class DetailErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	DetailErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.errorAlertDialog();
	}
}
