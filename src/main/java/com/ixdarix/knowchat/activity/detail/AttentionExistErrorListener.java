/*
 * If the favourite check fails, it only re-enables the attention button. collectState and the icon
 * keep the values they already had.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 查是否收藏失败：收藏按钮仍可点（按未收藏处理） */
class AttentionExistErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	AttentionExistErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.detail_attention_ll.setClickable(true);
	}
}
