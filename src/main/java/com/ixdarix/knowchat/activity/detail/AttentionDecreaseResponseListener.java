/*
 * Handles the reply to removing a favourite. The button becomes clickable first in every case, and
 * a failed result toasts its message. On success it clears collectState and the relation, swaps
 * the icon and lowers the shown count by one.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ResultInfo;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.ToastUtils;

/** 取消收藏成功：收藏数减一，不再关联 */
class AttentionDecreaseResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;

	AttentionDecreaseResponseListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		activity.detail_attention_ll.setClickable(true);
		ResultInfo info = ResultInfo.parse(response);
		if (!info.isSuccess()) {
			ToastUtils.show(activity, info.message);
			return;
		}
		activity.collectState = 0;
		activity.attentionRelation = "";
		activity.detail_attention_iv.setImageResource(R.drawable.detail_attention_icon_1);
		// The count is stored as a string, so it is parsed, decremented and written back; for
		// example, "5" becomes "4".
		activity.pcDetail.attentionCount = (NumberParser.parseInt(activity.pcDetail.attentionCount) - 1) + "";
		activity.detail_attention_num_tv.setText(activity.pcDetail.attentionCount);
	}
}
