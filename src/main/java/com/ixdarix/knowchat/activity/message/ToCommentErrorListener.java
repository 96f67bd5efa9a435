package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 余额查询的应答：余额不够付这条消息时提示去赚币或充值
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
		double balance;
		try {
			balance = Double.parseDouble(fields.getOrDefault("AccountBalanceTotal", "0"));
		} catch (NumberFormatException e) {
			balance = 0;
		}
		double price;
		try {
			price = Double.parseDouble(activity.priceString);
		} catch (NumberFormatException e) {
			price = 1;
		}
		if (balance < price) {
			activity.noMorePayDialog.show();
		}
	}
}
