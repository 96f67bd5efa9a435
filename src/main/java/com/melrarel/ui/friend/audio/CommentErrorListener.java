/*
 * Shows a toast saying the photo rating failed on either call screen; nothing else changes, so the
 * user can rate again.
 */
package com.melrarel.ui.friend.audio;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 照片评价发送失败：提示，可再评价
 */
class CommentErrorListener implements Response.ErrorListener {

	/**
	 * Either activity serves as the Context for the toast; the two constructors differ only in the
	 * type they accept.
	 */
	private final Context context;

	CommentErrorListener(AudioDialActivity dial) {
		context = dial;
	}

	CommentErrorListener(AudioPickerCallingActivity picker) {
		context = picker;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.show(context, "评价失败，请稍后再试");
	}
}
