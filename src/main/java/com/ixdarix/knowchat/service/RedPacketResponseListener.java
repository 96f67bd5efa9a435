/*
 * Parses the share-text reply and, on success, opens the red packet screen with the call id and
 * word type given at construction.
 */
package com.ixdarix.knowchat.service;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.melrarel.ui.friend.OpenRedPacketActivity;

import java.util.Map;

/**
 * 分享文案应答：本次通话有红包时打开拆红包界面
 */
class RedPacketResponseListener implements Response.Listener<String> {

	private final Context context;
	private final String callId;
	private final String wordType;

	RedPacketResponseListener(Context context, String callId, String wordType) {
		this.context = context;
		this.callId = callId;
		this.wordType = wordType;
	}

	@Override
	public void onResponse(String response) {
		Map<String, String> pack = PackXml.fields(response);
		String flag = pack.get("ReturnFlag");
		// This is a substring test, so a missing flag returns, while a flag containing the success
		// marker anywhere passes.
		if (flag == null || !flag.contains("#SUCCESS#")) {
			return;
		}
		Intent intent = new Intent(context, OpenRedPacketActivity.class);
		// The stored context may not be an Activity, and Android needs a new task to start an
		// activity from such a context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("callId", callId);
		intent.putExtra("wordType", wordType);
		context.startActivity(intent);
	}
}
