/*
 * Shows a toast saying the photo report failed, on either call screen; no other state changes.
 */
package com.melrarel.ui.friend.audio;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 照片举报发送失败：提示
 */
class ReportErrorListener implements Response.ErrorListener {

	/**
	 * Either activity serves as the Context for the toast; the constructors differ only in the
	 * type they accept.
	 */
	private final Context context;

	ReportErrorListener(AudioDialActivity dial) {
		context = dial;
	}

	ReportErrorListener(AudioPickerCallingActivity picker) {
		context = picker;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.show(context, "举报失败，请稍后再试");
	}
}
