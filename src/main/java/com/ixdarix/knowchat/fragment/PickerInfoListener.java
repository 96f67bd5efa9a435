/*
 * Parses the post-status reply with ResultInfo. Only when it is not a success does it toast the
 * server's message. A success does nothing.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ResultInfo;
import com.ixdarix.knowchat.utils.ToastUtils;

/** 知聊当前状态：不能修改时说明原因 */
class PickerInfoListener implements Response.Listener<String> {

	private final AddPublish activity;

	PickerInfoListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		ResultInfo info = ResultInfo.parse(response);
		if (!info.isSuccess()) {
			ToastUtils.show(activity, info.message);
		}
	}
}
