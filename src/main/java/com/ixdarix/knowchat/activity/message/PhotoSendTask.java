/*
 * Runs off the UI thread: it rotates a captured photo upright when needed and saves a copy. It
 * then switches to the UI thread to send the result as an image message.
 */
package com.ixdarix.knowchat.activity.message;

import android.graphics.Bitmap;

import com.ixdarix.knowchat.utils.BitmapUtils;
import com.ixdarix.knowchat.utils.ImageUtil;

/**
 * 拍好的照片（后台线程）：需要时转正并另存，再回到界面作为图片消息发出
 */
class PhotoSendTask implements Runnable {

	private final FriendChatActivity activity;
	private final String imgPath;
	private final int degree;

	PhotoSendTask(FriendChatActivity activity, String imgPath, int degree) {
		this.activity = activity;
		this.imgPath = imgPath;
		this.degree = degree;
	}

	@Override
	public void run() {
		String path = imgPath;
		// A degree of 0 sends the original file unchanged.
		if (degree != 0) {
			Bitmap bitmap = ImageUtil.decodeBitmap(imgPath);
			if (bitmap != null) {
				// The rotated copy goes next to the original, with "temp.jpg" replaced by
				// "temp_rotated.jpg". If decoding gives null, the original path is sent.
				path = activity.saveToFile(imgPath.replace("temp.jpg", "temp_rotated.jpg"), BitmapUtils.rotateBitmap(bitmap, degree));
			}
		}
		final String sendPath = path;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// paidtype is set to "21" just before sendImageMessage, which runs on the UI
				// thread.
				activity.paidtype = "21";
				activity.sendImageMessage("image", sendPath);
			}
		});
	}
}
