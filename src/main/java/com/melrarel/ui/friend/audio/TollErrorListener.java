/*
 * Error callback for a companion-call billing request; it logs the failure and leaves counters and
 * totals unchanged.
 */
package com.melrarel.ui.friend.audio;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 陪聊通话扣费发送失败：记日志，下一分钟再扣
 */
class TollErrorListener implements Response.ErrorListener {

	TollErrorListener(AudioDialActivity activity) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.w("AudioDial", "provide toll failed", error);
	}
}
