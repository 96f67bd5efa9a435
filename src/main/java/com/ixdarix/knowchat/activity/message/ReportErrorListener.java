package com.ixdarix.knowchat.activity.message;

import android.content.pm.PackageManager;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 视频聊天前：有摄像头才去查对方的视频价格
 */
class ReportErrorListener implements Runnable {

	/**
	 * Before a video chat it closes the progress dialog, then queries the other member's call
	 * price only if the device has a camera.
	 */
	private final FriendChatActivity activity;

	ReportErrorListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.cancelProgressDialog();
		// FEATURE_CAMERA_ANY covers front and back cameras. A device without one gets a no-camera
		// toast instead of a price query.
		if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			activity.queryFriendCallPrice(true);
		} else {
			ToastUtils.show(activity, R.string.no_camera);
		}
	}
}
