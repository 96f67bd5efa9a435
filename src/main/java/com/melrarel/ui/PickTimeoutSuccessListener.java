/*
 * Success callback for the pick-timeout report. The reply body is ignored; the Linphone call is
 * terminated and dialerHangup closes the incoming screen.
 */
package com.melrarel.ui;

import com.android.volley.Response;
import com.melrarel.LinphoneManager;

/**
 * 接听超时已报给服务器：挂断 Linphone 来电并关闭来电界面
 */
class PickTimeoutSuccessListener implements Response.Listener<Object> {

	private final IncomingReceivedActivity activity;

	PickTimeoutSuccessListener(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		LinphoneManager.getInstance().terminate();
		activity.dialerHangup();
	}
}
