package com.melrarel.ui.friend.audio;

import com.android.volley.Response;

/**
 * 陪聊通话扣费应答：余额不足时挂断并弹余额对话框
 */
class TollSuccessListener implements Response.Listener<Object> {

	private final AudioDialActivity activity;

	TollSuccessListener(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		activity.handCallTollToPack(String.valueOf(response));
	}
}
