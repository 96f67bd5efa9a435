/*
 * Closes ProvidePickerFinishActivity on click, with no other step before finish().
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 不文明举报确认框“取消”：不附录音，关闭结束界面
 */
class ConfirmNegativeListener implements View.OnClickListener {

	private final ProvidePickerFinishActivity activity;

	ConfirmNegativeListener(ProvidePickerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
