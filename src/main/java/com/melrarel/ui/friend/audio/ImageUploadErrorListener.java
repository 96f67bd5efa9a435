/*
 * Shows a toast saying the image was not sent, on either call screen; ImageUploadSuccessListener
 * also calls it with a null error when the server reply has no success flag.
 */
package com.melrarel.ui.friend.audio;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 付费照片登记失败：提示，照片未发出
 */
class ImageUploadErrorListener implements Response.ErrorListener {

	private final Context context;

	ImageUploadErrorListener(AudioDialActivity dial) {
		context = dial;
	}

	ImageUploadErrorListener(AudioPickerCallingActivity picker) {
		context = picker;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.show(context, "图片发送失败");
	}
}
