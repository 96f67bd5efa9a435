/*
 * Error handler with an empty body, so a failed request changes no activity state and shows
 * nothing.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/** 报城市失败：不打扰发布 */
class CallResetErrorListener implements Response.ErrorListener {

	private final AddPublish activity;

	CallResetErrorListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
