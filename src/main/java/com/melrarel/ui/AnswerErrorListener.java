/*
 * Volley error callback for the answer request. On any failure it shows the server-busy toast,
 * terminates the pending Linphone call and closes the incoming screen through dialerHangup.
 */
package com.melrarel.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.melrarel.LinphoneManager;

/**
 * 接听请求发送失败：提示，挂断来电并关闭
 */
class AnswerErrorListener implements Response.ErrorListener {

	private final IncomingReceivedActivity activity;

	AnswerErrorListener(IncomingReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtils.showResource(activity, R.string.kc_response_server_busy);
		LinphoneManager.getInstance().terminate();
		activity.dialerHangup();
	}
}
