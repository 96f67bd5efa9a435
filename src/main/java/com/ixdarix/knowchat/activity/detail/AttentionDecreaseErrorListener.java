/*
 * When removing a favourite fails, the attention button becomes clickable again and the activity's
 * error alert is shown. The favourite state and count are not touched.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 取消收藏失败：按钮恢复，提示网络错误 */
class AttentionDecreaseErrorListener implements Response.ErrorListener {

	private final ProvideChatDetailActivity activity;

	AttentionDecreaseErrorListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.detail_attention_ll.setClickable(true);
		activity.errorAlertDialog();
	}
}
