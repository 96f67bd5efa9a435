/*
 * Button handler that opens the refund reason screen for a result. It passes the finish screen's
 * rre value under the extra key "rre".
 */
package com.melrarel.ui.friend;

import android.view.View;
import android.content.Intent;
/**
 * 退款确认框“确定退款”：进入选择退款原因的界面（结果码 4097 为退款已申请）
 */
class RefundConfirmListener implements View.OnClickListener {

	private final ProvideDialerFinishActivity activity;

	RefundConfirmListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The request code ties the returned result back to the finish screen.
		activity.startActivityForResult(new Intent(activity, CallRefundActivity.class).putExtra("rre", activity.rre),
				ProvideDialerFinishActivity.REFUND_REQUESTCODE);
	}
}
