/*
 * Sets the favourite state from the reply's AttentionRelation field and enables the attention
 * button. Only the exact value Yes counts as favourited, which gives collectState 1, the ATTENTION
 * relation and the second icon. Anything else, including a missing field, gives 0, an empty
 * relation and the first icon.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.network.PackXml;

/** 是否已收藏（关注了提供者）：记下状态与图标，收藏按钮可点 */
class AttentionExistResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;

	AttentionExistResponseListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		boolean attention = "Yes".equals(PackXml.fields(response).get("AttentionRelation"));
		activity.collectState = attention ? 1 : 0;
		activity.attentionRelation = attention ? AttentionRelation.ATTENTION : "";
		activity.detail_attention_iv.setImageResource(attention ? R.drawable.detail_attention_icon_2 : R.drawable.detail_attention_icon_1);
		activity.detail_attention_ll.setClickable(true);
	}
}
