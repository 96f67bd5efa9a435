/*
 * Button handler that re-enables the picker finish screen's submit button so the evaluation can be
 * sent again.
 */
package com.melrarel.ui.friend;

import android.view.View;

/**
 * 文明评价未成功的提示“知道了”：对话框自行关闭，可再提交
 */
class KnowListener implements View.OnClickListener {

	private final ProvidePickerFinishActivity activity;

	KnowListener(ProvidePickerFinishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.providepicker_submit.setEnabled(true);
	}
}
