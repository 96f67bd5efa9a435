/*
 * Applies the price chosen in the price dialog when its confirm button is clicked.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.view.View;

/** 价格框“确定”：所选价格写到页面和发布数据 */
class ConfirmClickListener implements View.OnClickListener {

	private final ReleaseContentActivity activity;
	private final int flag;

	ConfirmClickListener(ReleaseContentActivity activity, int flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public void onClick(View v) {
		// priceString is read at click time, not at construction, so the latest choice in the
		// dialog is applied. flag selects which price setPriceByFlag updates.
		activity.setPriceByFlag(flag, activity.priceString);
	}
}
