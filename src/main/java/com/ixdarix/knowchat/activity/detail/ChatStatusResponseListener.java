/*
 * Handles the status check made before editing. It toasts the server's message when editing is
 * refused; otherwise it opens the publish page with this chat's id.
 */
package com.ixdarix.knowchat.activity.detail;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ResultInfo;
import com.ixdarix.knowchat.fragment.AddPublish;
import com.ixdarix.knowchat.utils.ToastUtils;

/** 修改前的状态：可改就打开发布页编辑这条知聊（发完发 "release" 广播，本页据此刷新），否则说明原因 */
class ChatStatusResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;

	ChatStatusResponseListener(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Re-enabled before parsing, so both the refused path and the accepted path leave the
		// button usable.
		activity.detail_update_ll.setClickable(true);
		ResultInfo info = ResultInfo.parse(response);
		if (!info.isSuccess()) {
			ToastUtils.show(activity, info.message);
			return;
		}
		Intent intent = new Intent(activity, AddPublish.class);
		intent.putExtra("chatID", activity.pcDetail.provideChatID);
		intent.putExtra("activity", "release");
		activity.startActivity(intent);
	}
}
