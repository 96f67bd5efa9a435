/*
 * Click handler whose onClick body is empty, so a click runs no code here.
 */
package com.ixdarix.knowchat.fragment;

import android.view.View;

/** 不文明提示框“取消”：只关框 */
class BalanceDialogListener implements View.OnClickListener {

	BalanceDialogListener(AddPublish activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
