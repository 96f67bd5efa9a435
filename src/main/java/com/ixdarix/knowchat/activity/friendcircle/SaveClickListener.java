/*
 * Copies the release page's draft into the static uploadMap and then closes the page.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.ixdarix.knowchat.view.ActionDialogBuilder;

/** 退出时“保存”：把填写的内容留作草稿，下次进入时恢复 */
class SaveClickListener implements ActionDialogBuilder.OnSheetItemClickListener {

	private final ReleaseContentActivity activity;

	SaveClickListener(ReleaseContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		// Clearing first drops keys of an earlier draft that the current publishData lacks.
		// publishData itself is also kept under uploadData.
		ReleaseContentActivity.uploadMap.clear();
		ReleaseContentActivity.uploadMap.putAll(activity.publishData);
		ReleaseContentActivity.uploadMap.put("", activity.resStr);
		ReleaseContentActivity.uploadMap.put("uploadData", activity.publishData);
		activity.finish();
	}
}
