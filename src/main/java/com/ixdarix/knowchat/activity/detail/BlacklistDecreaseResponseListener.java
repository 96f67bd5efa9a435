/*
 * Handles the remove-from-blacklist reply as the first of two steps. On success it goes on to add
 * the attention. On failure it makes the attention button clickable again and toasts the server's
 * message.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ResultInfo;
import com.ixdarix.knowchat.utils.ToastUtils;

/** 已把对方移出黑名单：接着收藏 */
class BlacklistDecreaseResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;

	BlacklistDecreaseResponseListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		ResultInfo info = ResultInfo.parse(response);
		if (info.isSuccess()) {
			activity.provideChatAttentionIncrease();
		} else {
			activity.detail_attention_ll.setClickable(true);
			ToastUtils.show(activity, info.message);
		}
	}
}
