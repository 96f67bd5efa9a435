/*
 * Volley error callback for the label submission. It hides the progress dialog and hands null to
 * handlerEvaluateResponse, the handler the success listener feeds with a parsed reply.
 */
package com.melrarel.ui.friend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
/**
 * 标签提交发送失败：提示，可再提交
 */
class SubmitErrorListener implements Response.ErrorListener {

	private final ProvidePickerFinishActivity activity;

	SubmitErrorListener(ProvidePickerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.circleDialog.dismissDialog();
		activity.handlerEvaluateResponse(null);
	}
}
