/*
 * Click handler with an empty body; nothing in the call flow changes when it fires.
 */
package com.melrarel.ui;

import android.view.View;

/**
 * 不文明提示“知道了”：对话框自行关闭，来电继续振铃
 */
class IncivilizationDialogListener implements View.OnClickListener {

	IncivilizationDialogListener(IncomingReceivedActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
