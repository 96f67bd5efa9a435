package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 价格选择的“取消”：不发送，留在选图界面
 */
class CancelPriceClickListener implements View.OnClickListener {

	CancelPriceClickListener(MsgPhotoAllShowActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
