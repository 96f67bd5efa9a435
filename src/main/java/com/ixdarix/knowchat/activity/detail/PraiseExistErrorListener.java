/*
 * Error callback for the has-praised query. It leaves sayGoodState as it was and only makes the
 * praise button clickable, so the user can still praise.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 查是否赞过失败：赞按钮仍可点（按未赞处理） */
class PraiseExistErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	PraiseExistErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.detail_say_good_ll.setClickable(true);
	}
}
