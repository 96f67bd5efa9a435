/*
 * Button handler that makes the dialer finish screen's refund entry clickable again so the refund
 * flow can be restarted.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 退款提示框“知道了”：对话框自行关闭，退款入口可再点
 */
class KnowRefundListener implements View.OnClickListener {

	private final ProvideDialerFinishActivity activity;

	KnowRefundListener(ProvideDialerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.providedialer_finish_refund_tv.setClickable(true);
	}
}
