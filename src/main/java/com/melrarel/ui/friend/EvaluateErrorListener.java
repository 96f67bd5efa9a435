/*
 * Volley error callback for the evaluation request. It hides the progress dialog and shows the
 * timeout-retry toast, and it leaves the dialer finish screen open.
 */
package com.melrarel.ui.friend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
/**
 * 评价发送失败：提示，可再提交
 */
class EvaluateErrorListener implements Response.ErrorListener {

	private final ProvideDialerFinishActivity activity;

	EvaluateErrorListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The dialog is dismissed first so the spinner never stays up after a failed send.
		activity.circleDialog.dismissDialog();
		ToastUtils.show(activity, activity.getString(R.string.timeout_retry));
	}
}
