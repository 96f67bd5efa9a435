package com.ixdarix.knowchat.activity.message;

import android.view.View;

/**
 * 价格选择的“取消”：不发送，留在预览
 */
class CancelClickListener implements View.OnClickListener {

	CancelClickListener(ShowPhotoActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
