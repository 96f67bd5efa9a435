/*
 * Sets up a legacy Camera for preview and capture: display orientation from the screen rotation,
 * JPEG output, and auto focus where supported. It returns the same camera.
 */
package com.ixdarix.knowchat.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * 拍照预览的相机设置：预览方向随屏幕转动，JPEG 照片，支持时自动对焦
 */
public class CameraConfigurer {

	@SuppressWarnings("deprecation")
	public static Camera configure(Camera camera, Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
				: rotation == Surface.ROTATION_270 ? 270 : 0;
		// Adding 360 keeps the result non-negative, since Java's % keeps the sign: rotation 0
		// gives 90, 90 gives 0, and 270 gives 180.
		camera.setDisplayOrientation((90 - degrees + 360) % 360);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
		if (parameters.getSupportedFocusModes() != null
				&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		// Changes to the Parameters object take effect only through setParameters.
		camera.setParameters(parameters);
		return camera;
	}
}
