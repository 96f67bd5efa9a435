/*
 * Click listener that dismisses the dialog of the AlertDialogBuilder it was given; the activity
 * argument is not stored.
 */
package com.ixdarix.knowchat.activity.detail;

import android.view.View;

import com.ixdarix.knowchat.view.AlertDialogBuilder;

/** 点了条例链接：先关掉提示框（规则页由链接自己打开） */
class IncivilizationGotItListener implements View.OnClickListener {

	private final AlertDialogBuilder builder;

	IncivilizationGotItListener(ProvideChatDetailActivity activity, AlertDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
	}
}
