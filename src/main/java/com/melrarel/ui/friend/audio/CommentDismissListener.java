/*
 * Once the photo rating dialog is dismissed, clears the activity's reference to it on whichever
 * screen, dialing or answering, the listener was built for.
 */
package com.melrarel.ui.friend.audio;

import com.ixdarix.knowchat.view.AlertDialogBuilder;

/**
 * 照片评价框关闭：不再持有它
 */
class CommentDismissListener implements AlertDialogBuilder.DialogDismissListener {

	private AudioDialActivity dial;
	private AudioPickerCallingActivity picker;

	CommentDismissListener(AudioDialActivity dial) {
		this.dial = dial;
	}

	CommentDismissListener(AudioPickerCallingActivity picker) {
		this.picker = picker;
	}

	@Override
	public void dismiss() {
		// Each constructor sets only one of the two fields, so a null dial means the picker
		// constructor was used.
		if (dial != null) {
			dial.commentDialog = null;
		} else {
			picker.commentDialog = null;
		}
	}
}
