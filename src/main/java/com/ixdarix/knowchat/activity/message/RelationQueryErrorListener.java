/*
 * Shows the chat screen's error alert dialog when the relation query fails, without inspecting the
 * error.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 关系查询失败：出错提示（设置按钮恢复可点）
 */
class RelationQueryErrorListener implements Response.ErrorListener {

	private final FriendChatActivity activity;

	RelationQueryErrorListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.errorAlertDialog();
	}
}
