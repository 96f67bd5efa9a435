/*
 * Error callback for the remove-from-blacklist request. It makes the attention button clickable
 * again so the user can retry, then shows the network error dialog.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 移出黑名单失败：收藏按钮恢复，提示网络错误 */
class BlacklistDecreaseErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	BlacklistDecreaseErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.detail_attention_ll.setClickable(true);
		activity.errorAlertDialog();
	}
}
