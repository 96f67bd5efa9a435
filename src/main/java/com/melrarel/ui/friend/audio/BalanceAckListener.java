/*
 * The constructor ignores its activity and the click handler does nothing.
 */
package com.melrarel.ui.friend.audio;

import android.view.View;

/**
 * 不文明提示“知道了”：对话框自行关闭，拨号继续
 */
class BalanceAckListener implements View.OnClickListener {

	BalanceAckListener(AudioDialActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
