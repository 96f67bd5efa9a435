/*
 * Handles a failed detail request when editing a post by closing the publish screen's progress
 * dialog and then showing the shared network-error dialog.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/** 编辑时取知聊详情失败：关进度框，提示网络错误 */
class ImageUploadSuccessListener implements Response.ErrorListener {

	private final AddPublish activity;

	ImageUploadSuccessListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.mProgressDialog.dismiss();
		DialogUtil.showErrorDialog(activity);
	}
}
