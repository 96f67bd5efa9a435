/*
 * Error handler for the pre-publish check: it shows the shared error dialog and starts nothing
 * else, so the post is not uploaded.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/** 发布前的不文明检测失败：提示网络错误，不发布 */
class CallModifySuccessListener implements Response.ErrorListener {

	private final AddPublish activity;

	CallModifySuccessListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DialogUtil.showErrorDialog(activity);
	}
}
