/*
 * Sheet item handler that adds resStr to publishData, makes publishData itself the static
 * uploadMap and then finishes. The map therefore outlives this activity.
 */
package com.ixdarix.knowchat.fragment;

import com.ixdarix.knowchat.view.ActionDialogBuilder;

/** 退出时“保存”：填写的内容留作草稿，下次进入时恢复 */
class ChangeModifySuccessListener implements ActionDialogBuilder.OnSheetItemClickListener {

	private final AddPublish activity;

	ChangeModifySuccessListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		activity.publishData.put("", activity.resStr);
		AddPublish.uploadMap = activity.publishData;
		activity.finish();
	}
}
