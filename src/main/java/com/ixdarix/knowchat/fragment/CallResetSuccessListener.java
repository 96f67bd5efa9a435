/*
 * Success handler with an empty body; the reply string is ignored.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;

/** 城市已报给服务器：应答无需处理 */
class CallResetSuccessListener implements Response.Listener<String> {

	CallResetSuccessListener(AddPublish activity) {
	}

	@Override
	public void onResponse(String response) {
	}
}
