/*
 * Handles the reply to adding a favourite. The button is re-enabled first. A result code
 * containing Black shows the in-my-blacklist dialog and stops, and any other failure toasts its
 * message. On success it records collectState 1 and the reply's relation, shows the second icon,
 * and raises the shown count by one, for example from "5" to "6".
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ResultInfo;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.ToastUtils;

/** 收藏成功：收藏数加一，记下关系；对方在我的黑名单里时问是否移出后再收藏 */
class AttentionIncreaseResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;

	AttentionIncreaseResponseListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.detail_attention_ll.setClickable(true);
		ResultInfo info = ResultInfo.parse(response);
		// This check runs before isSuccess, so a blacklist code never reaches the plain failure
		// toast.
		if (info.code.contains("Black")) {
			activity.inMyBlackAlertDialog.show();
			return;
		}
		if (!info.isSuccess()) {
			ToastUtils.show(activity, info.message);
			return;
		}
		activity.collectState = 1;
		activity.attentionRelation = PackXml.fields(response).getOrDefault("AttentionRelation", "");
		activity.detail_attention_iv.setImageResource(R.drawable.detail_attention_icon_2);
		activity.pcDetail.attentionCount = (NumberParser.parseInt(activity.pcDetail.attentionCount) + 1) + "";
		activity.detail_attention_num_tv.setText(activity.pcDetail.attentionCount);
	}
}
