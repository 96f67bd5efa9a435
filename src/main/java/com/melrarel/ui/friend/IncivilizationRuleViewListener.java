/*
 * Button handler that delegates to the dialer finish screen's viewRefundIncivilizationRule. It
 * keeps no state beyond the activity reference.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 不文明标签提示里的“查看规则”：打开不文明标签规则页
 */
class IncivilizationRuleViewListener implements View.OnClickListener {

	private final ProvideDialerFinishActivity activity;

	IncivilizationRuleViewListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewRefundIncivilizationRule();
	}
}
