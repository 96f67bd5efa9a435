/*
 * Volley error callback for the credit-grade query in MsgPhotoAllShowActivity; any failure shows
 * that activity's error dialog.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 信用等级查询失败：提示请求出错
 */
class UserCreditGradeErrorListener implements Response.ErrorListener {

	private final MsgPhotoAllShowActivity activity;

	UserCreditGradeErrorListener(MsgPhotoAllShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.errorAlertDialog();
	}
}
