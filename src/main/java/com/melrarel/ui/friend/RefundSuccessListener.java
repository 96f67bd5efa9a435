/*
 * Volley reply callback for the refund check. It hides the progress dialog and passes the parsed
 * RefundVerifyPack to the dialer finish screen's handerVerifyRefundResponse, which also receives
 * null on network errors.
 */
package com.melrarel.ui.friend;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.RefundVerifyPack;
/**
 * 退款资格验证应答
 */
class RefundSuccessListener implements Response.Listener<Object> {

	private final ProvideDialerFinishActivity activity;

	RefundSuccessListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.circleDialog.dismissDialog();
		activity.handerVerifyRefundResponse(RefundVerifyPack.parse(String.valueOf(response)));
	}
}
