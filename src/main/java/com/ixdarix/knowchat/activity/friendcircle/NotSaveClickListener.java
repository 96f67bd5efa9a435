/*
 * Discards the draft when the user leaves without saving.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.ixdarix.knowchat.view.ActionDialogBuilder;

/** 退出时“不保存”：清掉草稿 */
class NotSaveClickListener implements ActionDialogBuilder.OnSheetItemClickListener {

	private final ReleaseContentActivity activity;

	NotSaveClickListener(ReleaseContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		// uploadMap is static, so it is cleared before finish or the draft would outlive this
		// page.
		ReleaseContentActivity.uploadMap.clear();
		activity.finish();
	}
}
