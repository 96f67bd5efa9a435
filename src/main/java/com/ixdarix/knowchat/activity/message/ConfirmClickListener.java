package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 价格选择的“确定”：以所选价格收费发送
 */
class ConfirmClickListener implements View.OnClickListener {

	private final ShowPhotoActivity activity;

	ConfirmClickListener(ShowPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setPriceByFlag(activity.activity, activity.priceString);
	}
}
