/*
 * Acknowledge button of the dialog shown when a companion dial is forbidden; its click body is
 * empty, and ProvideForbidDismissListener finishes the screen when the dialog closes.
 */
package com.melrarel.ui.friend.audio;

import android.view.View;

/**
 * 陪聊拨号被禁止的提示“知道了”：对话框关闭后（ProvideForbidDismissListener）关闭界面
 */
class ProvideForbidAckListener implements View.OnClickListener {

	ProvideForbidAckListener(AudioDialActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
