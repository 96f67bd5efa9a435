/*
 * Error callback for the share-text query: a failure does nothing, so the red packet screen is not
 * opened.
 */
package com.ixdarix.knowchat.service;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 分享文案查询失败：不打开红包
 */
class RedPacketErrorListener implements Response.ErrorListener {

	RedPacketErrorListener(Context context) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
