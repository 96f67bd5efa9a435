/*
 * Handles the "from album" sheet item on the release screen by opening the photo picker with a
 * total of 9.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Intent;

import com.ixdarix.knowchat.reshelper.PhotoAllShowActivity;
import com.ixdarix.knowchat.view.ActionDialogBuilder;

/** “从相册选”：多选图片，最多凑满 9 张，结果回到 VIDEO_SELECT(0x10) */
class AlbumClickListener implements ActionDialogBuilder.OnSheetItemClickListener {

	private final ReleaseContentActivity activity;

	AlbumClickListener(ReleaseContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		Intent intent = new Intent(activity, PhotoAllShowActivity.class);
		intent.putExtra("actvie_type", activity.res_img);
		intent.putExtra("total", 9);
		// The result returns with request code 0x10 (16).
		activity.startActivityForResult(intent, 0x10);
	}
}
