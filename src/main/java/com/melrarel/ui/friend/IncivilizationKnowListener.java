/*
 * Button handler that makes the dialer finish screen's refund entry clickable again so it can be
 * tapped once more.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 不文明标签提示“知道了”：对话框自行关闭，退款入口可再点
 */
class IncivilizationKnowListener implements View.OnClickListener {

	private final ProvideDialerFinishActivity activity;

	IncivilizationKnowListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.providedialer_finish_refund_tv.setClickable(true);
	}
}
