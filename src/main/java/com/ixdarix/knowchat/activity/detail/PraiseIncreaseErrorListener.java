/*
 * Error callback for the praise request. It makes the praise button clickable again so the user
 * can retry, and shows the network error dialog; the count is left unchanged.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 点赞失败：按钮恢复，提示网络错误 */
class PraiseIncreaseErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	PraiseIncreaseErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.detail_say_good_ll.setClickable(true);
		activity.errorAlertDialog();
	}
}
