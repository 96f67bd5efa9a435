package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 价格选择的“确定”：以所选价格收费发送选中的图片或视频
 */
class ConfirmPriceClickListener implements View.OnClickListener {

	private final MsgPhotoAllShowActivity activity;

	ConfirmPriceClickListener(MsgPhotoAllShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setPriceByFlag(activity.type, activity.priceString);
	}
}
