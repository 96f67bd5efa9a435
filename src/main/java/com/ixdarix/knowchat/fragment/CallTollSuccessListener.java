/*
 * Error handler for the credit-grade query: it sets isDismiss on the activity, then shows the
 * shared error dialog.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/** 信用等级查询失败：价格框可再打开，提示网络错误 */
class CallTollSuccessListener implements Response.ErrorListener {

	private final AddPublish activity;

	CallTollSuccessListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.isDismiss = true;
		DialogUtil.showErrorDialog(activity);
	}
}
