/*
 * Error callback for the call-eligibility query; it does nothing, so the verified badges and the
 * call buttons keep the state they already had.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 通话资格没查到：不改按钮 */
class CallAvailableErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	CallAvailableErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
