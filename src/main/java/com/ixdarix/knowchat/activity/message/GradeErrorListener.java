/*
 * Shows the photo screen's error alert dialog when the credit grade check request fails; the
 * Volley error itself is not inspected.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 信用等级检查失败：提示请求出错
 */
class GradeErrorListener implements Response.ErrorListener {

	private final ShowPhotoActivity activity;

	GradeErrorListener(ShowPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.errorAlertDialog();
	}
}
