/*
 * When the photo picker's credit grade check fails, shows the error dialog, so the charge flow
 * ends without a price picker.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 信用等级检查失败：提示请求出错
 */
class CreditGradeErrorListener2 implements Response.ErrorListener {

	private final MsgPhotoAllShowActivity activity;

	CreditGradeErrorListener2(MsgPhotoAllShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.errorAlertDialog();
	}
}
