/*
 * Volley error callback for the decline request. A network failure does not stop the hang-up: the
 * Linphone call is terminated and the incoming screen is closed, just as on success.
 */
package com.melrarel.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrarel.LinphoneManager;

/**
 * 拒接未能报给服务器：仍挂断 Linphone 来电并关闭来电界面
 */
class DeclineErrorListener implements Response.ErrorListener {

	private final IncomingReceivedActivity activity;

	DeclineErrorListener(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LinphoneManager.getInstance().terminate();
		activity.dialerHangup();
	}
}
