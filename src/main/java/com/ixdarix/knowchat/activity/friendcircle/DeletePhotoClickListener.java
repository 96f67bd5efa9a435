/*
 * Removes one picture from the pending upload list when Delete is chosen in its action sheet.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.view.ActionDialogBuilder;

/** “删除”：从待发布的图片里去掉这一张 */
class DeletePhotoClickListener implements ActionDialogBuilder.OnSheetItemClickListener {

	private final ReleaseContentActivity activity;
	private final Picture picture;

	DeletePhotoClickListener(ReleaseContentActivity activity, Picture picture) {
		this.activity = activity;
		this.picture = picture;
	}

	@Override
	public void onClick(int which) {
		// The index is looked up at click time because earlier deletions may have shifted
		// positions. indexOf compares with Picture.equals and returns -1 if the picture is no
		// longer in resStr.
		activity.delete(activity.resStr.indexOf(picture), picture);
	}
}
