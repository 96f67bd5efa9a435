/*
 * Click listener for the incivility notice's cancel button; onClick does nothing and the activity
 * argument is not stored.
 */
package com.ixdarix.knowchat.activity.detail;

import android.view.View;

/** 不文明提示框“取消”：只关框 */
class IncivilizationCancelListener implements View.OnClickListener {

	IncivilizationCancelListener(ProvideChatDetailActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
