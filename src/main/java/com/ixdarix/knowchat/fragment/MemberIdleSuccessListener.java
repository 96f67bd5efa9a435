/*
 * Click handler that only dismisses the alert dialog it was built with.
 */
package com.ixdarix.knowchat.fragment;

import android.view.View;

import com.ixdarix.knowchat.view.AlertDialogBuilder;

/** 点了条例链接：先关掉提示框（规则页由链接自己打开） */
class MemberIdleSuccessListener implements View.OnClickListener {

	private final AlertDialogBuilder builder;

	MemberIdleSuccessListener(AddPublish activity, AlertDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		builder.dismiss();
	}
}
