/*
 * Handles the balance-query reply after a message was rejected. A reply without a "#SUCCESS#"
 * ReturnFlag shows the generic error dialog. A successful reply opens the activity's prepared
 * no-more-pay dialog.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 余额查询的应答：服务器已因余额不足拒收这条消息，查询成功即提示去赚币或充值
 */
class ToCommentErrorListener implements Response.Listener<String> {

	private final FriendChatActivity activity;

	ToCommentErrorListener(FriendChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Map<String, String> fields = PackXml.fields(response);
		if (!fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
			activity.errorAlertDialog();
			return;
		}
		// The dialog is built by the activity beforehand; this only shows it.
		activity.noMorePayDialog.show();
	}
}
