/*
 * Error callback for the pre-call price lookup. It closes the waiting dialog, then shows the
 * network error dialog, so no call is started.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 拨打前查价失败：关进度框，提示网络错误 */
class CallPriceErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	CallPriceErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.cancelProgressDialog();
		activity.errorAlertDialog();
	}
}
