/*
 * Volley error callback for the refund check. It hides the progress dialog and passes null to
 * handerVerifyRefundResponse, the same method the success listener feeds with a parsed reply.
 */
package com.melrarel.ui.friend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
/**
 * 退款资格验证发送失败：提示，退款入口可再点
 */
class RefundErrorListener implements Response.ErrorListener {

	private final ProvideDialerFinishActivity activity;

	RefundErrorListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.circleDialog.dismissDialog();
		activity.handerVerifyRefundResponse(null);
	}
}
