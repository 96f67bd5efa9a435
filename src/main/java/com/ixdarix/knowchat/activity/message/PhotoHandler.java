/*
 * Shows a storage-unavailable toast on the main thread when the photo directory cannot be created.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 照片目录建不成（存储卡不可用）时提示
 */
class PhotoHandler extends Handler {

	private final ShowPhotoActivity activity;

	PhotoHandler(ShowPhotoActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what is never checked, so any message posted to this handler shows the same toast.
		ToastUtils.show(activity, R.string.photo_storage_unavailable);
	}
}
