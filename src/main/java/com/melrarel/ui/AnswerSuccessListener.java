/*
 * Volley success callback for the answer request. The response is turned into a string and parsed,
 * and the call counts as answered only when the flag is "#SUCCESS#" and Linphone's answer()
 * returns true.
 */
package com.melrarel.ui;

import com.android.volley.Response;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.entity.ResponseResult;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.melrarel.LinphoneManager;

/**
 * 接听已被服务器确认：经 Linphone 接起来电（接通后 CoreListener 打开接听界面）；被拒时提示并挂断
 */
class AnswerSuccessListener implements Response.Listener<Object> {

	private final IncomingReceivedActivity activity;

	AnswerSuccessListener(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		ResponseResult result = ResponseResult.parse(String.valueOf(response));
		// answer() runs only after the server approves; if it returns false, the rejection path
		// below runs anyway.
		if ("#SUCCESS#".equals(result.returnFlag) && LinphoneManager.getInstance().answer()) {
			// The call id is recorded only on a successful answer; the failure path leaves it
			// unchanged.
			CallState.answerCallId = activity.callPack.callId;
			return;
		}
		ToastUtils.show(activity, result.returnText);
		LinphoneManager.getInstance().terminate();
		activity.dialerHangup();
	}
}
