/*
 * Sets the praise state from the PraiseExist field: 1 only for the exact text "Yes", 0 otherwise.
 * It then selects the icon to match and makes the praise button clickable.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

/** 是否赞过：记下状态，赞按钮可点 */
class PraiseExistResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;

	PraiseExistResponseListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.sayGoodState = "Yes".equals(PackXml.fields(response).get("PraiseExist")) ? 1 : 0;
		activity.detail_say_good_iv.setSelected(activity.sayGoodState == 1);
		activity.detail_say_good_ll.setClickable(true);
	}
}
