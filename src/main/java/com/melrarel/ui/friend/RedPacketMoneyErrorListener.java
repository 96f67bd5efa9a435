/*
 * Volley error callback for the claim request. Any network failure shows the open screen's fail
 * dialog, and the query variant reuses this by subclassing.
 */
package com.melrarel.ui.friend;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 领取红包请求失败：弹出领取失败提示
 */
class RedPacketMoneyErrorListener implements Response.ErrorListener {

	private final OpenRedPacketActivity activity;

	RedPacketMoneyErrorListener(OpenRedPacketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.showFailDialog();
	}
}
