/*
 * Error callback for the status change request (pause, reopen or delete); it only shows the
 * network error dialog and leaves the page unchanged.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 改状态失败：网络错误提示 */
class ModifyStatusErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	ModifyStatusErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.errorAlertDialog();
	}
}
