/*
 * Reads a server reply as XML fields. It shows a done toast when ReturnFlag starts with
 * "#SUCCESS#", and otherwise shows the server's ReturnText.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 应答：成功时提示完成，否则提示服务器给的原因
 */
class ReportResultListener implements Response.Listener<String> {

	private final FriendChatActivity activity;

	ReportResultListener(FriendChatActivity activity, String... ids) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		Map<String, String> fields = PackXml.fields(response);
		// A reply without ReturnFlag counts as a failure.
		if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
			ToastUtils.show(activity, R.string.report_success);
		} else {
			// If ReturnText is absent, the generic network error string is shown instead.
			ToastUtils.show(activity, fields.getOrDefault("ReturnText", activity.getString(R.string.net_error)));
		}
	}
}
