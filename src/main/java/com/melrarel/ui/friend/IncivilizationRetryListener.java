/*
 * Button handler that re-enables the picker finish screen's submit button so the report can be
 * sent again.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 不文明举报未成功的提示“知道了”：对话框自行关闭，可再提交
 */
class IncivilizationRetryListener implements View.OnClickListener {

	private final ProvidePickerFinishActivity activity;

	IncivilizationRetryListener(ProvidePickerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.providepicker_submit.setEnabled(true);
	}
}
