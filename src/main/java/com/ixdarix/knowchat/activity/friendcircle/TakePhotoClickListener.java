/*
 * Launches the camera with EXTRA_OUTPUT set, so the photo is written to a file on disk rather than
 * returned in the result.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixdarix.knowchat.view.ActionDialogBuilder;

import java.io.File;

/** “拍照”：相机拍到 filePath，结果回到 TAKE_PICTURE(11) */
class TakePhotoClickListener implements ActionDialogBuilder.OnSheetItemClickListener {

	private final ReleaseContentActivity activity;

	TakePhotoClickListener(ReleaseContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		// A fresh path is stored on the activity before launch, because the image lands at that
		// path and the activity must find it there afterwards.
		activity.filePath = activity.getFileName();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.filePath)));
		activity.startActivityForResult(intent, 11);
	}
}
