/*
 * Checks the package manager for any camera feature, front or back. Only when none is reported
 * does it show the camera-unavailable toast at the short duration.
 */
package com.melrarel.ui;

import android.content.pm.PackageManager;

/**
 * 视频来电：设备没有摄像头时提示
 */
class InspectCameraRunnable implements Runnable {

	private final IncomingReceivedActivity activity;

	InspectCameraRunnable(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
			activity.displayCustomToast("摄像头不可用，请开启后再接听", 0);
		}
	}
}
