/*
 * Click handler that forwards a confirm tap on the dialog straight to the picker finish screen's
 * confirmEvaluate method.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 不文明举报确认框“确认”：上传通话录音并附录音提交举报
 */
class ConfirmPositiveListener implements View.OnClickListener {

	private final ProvidePickerFinishActivity activity;

	ConfirmPositiveListener(ProvidePickerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmEvaluate();
	}
}
