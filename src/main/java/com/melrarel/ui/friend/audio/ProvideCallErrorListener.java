/*
 * Volley error callback for companion-call event requests; while isNeedCallReset is false and the
 * call has not ended, it marks the call ended, shows the call-exception message and schedules
 * closing.
 */
package com.melrarel.ui.friend.audio;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 陪聊通话阶段发送失败：拨号尚未被服务器接受时按通话异常结束
 */
class ProvideCallErrorListener implements Response.ErrorListener {

	private final AudioDialActivity activity;

	ProvideCallErrorListener(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Setting isCallEnd first turns any further failure into a no-op.
		if (!activity.isNeedCallReset && !activity.isCallEnd) {
			activity.isCallEnd = true;
			activity.displayCustomToast(activity.getString(R.string.CallException), 0);
			activity.delayedFinish();
		}
	}
}
