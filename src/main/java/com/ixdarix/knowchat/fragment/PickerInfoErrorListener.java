/*
 * Handles a failed post-status request by showing the shared network-error dialog. The page is
 * otherwise left unchanged.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/** 查知聊状态失败：提示网络错误 */
class PickerInfoErrorListener implements Response.ErrorListener {

	private final AddPublish activity;

	PickerInfoErrorListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		DialogUtil.showErrorDialog(activity);
	}
}
