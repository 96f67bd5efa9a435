/*
 * Button handler that delegates to the dialer finish screen's viewRefundRule; it holds no other
 * state.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 退款提示框“退款规则”：打开退款规则页
 */
class RefundRuleListener implements View.OnClickListener {

	private final ProvideDialerFinishActivity activity;

	RefundRuleListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewRefundRule();
	}
}
