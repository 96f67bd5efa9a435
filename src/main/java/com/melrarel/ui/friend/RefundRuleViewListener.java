/*
 * Button handler that delegates to the dialer finish screen's viewRefundRule; it holds no other
 * state.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 退款确认框里的“查看退款规则”：打开退款规则页
 */
class RefundRuleViewListener implements View.OnClickListener {

	private final ProvideDialerFinishActivity activity;

	RefundRuleViewListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewRefundRule();
	}
}
