/*
 * Error callback for the comment request. Any failure shows the chat activity's error dialog and
 * leaves everything else unchanged.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 请求失败：出错提示
 */
class CallModifyErrorListener implements Response.ErrorListener {

	private final FriendChatActivity activity;

	CallModifyErrorListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.errorAlertDialog();
	}
}
