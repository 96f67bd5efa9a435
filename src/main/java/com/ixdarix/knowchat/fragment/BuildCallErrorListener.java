/*
 * Sets the activity's isDismiss flag before showing the shared error dialog, so a later tap can
 * start the check again.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/** 信用等级校验失败：价格框可再打开，提示网络错误 */
class BuildCallErrorListener implements Response.ErrorListener {

	private final AddPublish activity;

	BuildCallErrorListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.isDismiss = true;
		DialogUtil.showErrorDialog(activity);
	}
}
