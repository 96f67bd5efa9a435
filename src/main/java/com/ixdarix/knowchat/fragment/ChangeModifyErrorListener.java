/*
 * Sheet item handler that empties the static uploadMap shared by all AddPublish instances and
 * closes the activity, so the next entry finds no draft.
 */
package com.ixdarix.knowchat.fragment;

import com.ixdarix.knowchat.view.ActionDialogBuilder;

/** 退出时“不保存”：清掉草稿 */
class ChangeModifyErrorListener implements ActionDialogBuilder.OnSheetItemClickListener {

	private final AddPublish activity;

	ChangeModifyErrorListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		AddPublish.uploadMap.clear();
		activity.finish();
	}
}
