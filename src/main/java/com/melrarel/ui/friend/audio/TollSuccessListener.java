/*
 * Handles the reply to a per-minute billing request: a parsed reply whose event is CallTalking
 * counts as one successful charge, and every reply is then passed to the activity's toll handling.
 */
package com.melrarel.ui.friend.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack2;

/**
 * 陪聊通话扣费应答：扣费成功（CallTalking）时累计一次通话价格；余额不足时挂断并弹余额对话框
 */
class TollSuccessListener implements Response.Listener<Object> {

	private final AudioDialActivity activity;

	TollSuccessListener(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		CallPack2 pack = CallPack2.parse(String.valueOf(response));
		// Example: three CallTalking replies at callPrice 2 give successTollCount 3 and sumCosts
		// 6; unparsable replies add nothing but still reach handCallTollToPack.
		if (pack != null && "CallTalking".equals(pack.event)) {
			activity.successTollCount++;
			activity.sumCosts += activity.callPrice;
		}
		activity.handCallTollToPack(String.valueOf(response));
	}
}
