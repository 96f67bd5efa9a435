/*
 * Confirm handler that applies the activity's current priceString to the audio or video price
 * chosen by priceFlag.
 */
package com.ixdarix.knowchat.fragment;

import android.view.View;

/** 价格框“确定”：所选价格写到页面和发布数据 */
class GiftAnimationListener implements View.OnClickListener {

	private final AddPublish activity;
	private final int priceFlag;

	GiftAnimationListener(AddPublish activity, int priceFlag) {
		this.activity = activity;
		this.priceFlag = priceFlag;
	}

	@Override
	public void onClick(View v) {
		activity.setPriceByFlag(priceFlag, activity.priceString);
	}
}
