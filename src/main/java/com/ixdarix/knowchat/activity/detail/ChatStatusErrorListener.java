/*
 * Error callback for the status check made before editing. It makes the edit button clickable
 * again and shows the network error dialog.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 修改前查状态失败：修改按钮恢复可点，提示网络错误 */
class ChatStatusErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	ChatStatusErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.detail_update_ll.setClickable(true);
		activity.errorAlertDialog();
	}
}
