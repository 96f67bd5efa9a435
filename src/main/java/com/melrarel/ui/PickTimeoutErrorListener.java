/*
 * Error callback for the pick-timeout report. The call still ends locally: Linphone's call is
 * terminated and the incoming screen closes, matching the success path.
 */
package com.melrarel.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrarel.LinphoneManager;

/**
 * 接听超时未能报给服务器：仍挂断 Linphone 来电并关闭来电界面
 */
class PickTimeoutErrorListener implements Response.ErrorListener {

	private final IncomingReceivedActivity activity;

	PickTimeoutErrorListener(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LinphoneManager.getInstance().terminate();
		activity.dialerHangup();
	}
}
