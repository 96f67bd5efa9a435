/*
 * Button handler that makes the dialer finish screen's refund entry clickable again after the user
 * backs out.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 退款确认框“取消”：对话框自行关闭，退款入口可再点
 */
class RefundCancelListener implements View.OnClickListener {

	private final ProvideDialerFinishActivity activity;

	RefundCancelListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.providedialer_finish_refund_tv.setClickable(true);
	}
}
