/*
 * Handles the status change reply for the status given at construction. Success first shows the
 * outcome message, then updates the page for that status. Failure passes the whole result and the
 * status to the activity's failure handler.
 */
package com.ixdarix.knowchat.activity.detail;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ResultInfo;

/** 暂停、开启或删除的应答：成功则提示并改页面，失败按原因提示（不文明处罚弹框） */
class ModifyStatusResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;
	private final String chatStatus;

	ModifyStatusResponseListener(ProvideChatDetailActivity activity, String chatStatus) {
		this.activity = activity;
		this.chatStatus = chatStatus;
	}

	@Override
	public void onResponse(String response) {
		ResultInfo info = ResultInfo.parse(response);
		if (info.isSuccess()) {
			activity.successByAnalysis(info.message, chatStatus);
			activity.modifySuccessStatus(chatStatus);
		} else {
			activity.failToastByAnalysis(info, chatStatus);
		}
	}
}
