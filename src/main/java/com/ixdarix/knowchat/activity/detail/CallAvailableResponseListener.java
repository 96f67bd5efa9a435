/*
 * Shows the provider's call eligibility from the reply: exactly one of the verified and unverified
 * badges is visible, and an ineligible provider of someone else's chat gets both call buttons
 * disabled.
 */
package com.ixdarix.knowchat.activity.detail;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

/** 提供者的通话资格（自拍认证）：已认证显示认证标，未认证显示未认证标，别人的知聊此时不能拨打 */
class CallAvailableResponseListener implements Response.Listener<String> {

	private final ProvideChatDetailActivity activity;
	private final boolean isSelf;

	CallAvailableResponseListener(ProvideChatDetailActivity activity, boolean isSelf) {
		this.activity = activity;
		this.isSelf = isSelf;
	}

	@Override
	public void onResponse(String response) {
		// Only the exact text "Yes" counts; a missing field or any other value is treated as not
		// available.
		boolean available = "Yes".equals(PackXml.fields(response).get("CallAvailable"));
		activity.audit_pass.setVisibility(available ? View.VISIBLE : View.GONE);
		activity.noVerify_iv.setVisibility(available ? View.GONE : View.VISIBLE);
		if (!available && !isSelf) {
			activity.detail_video_chat_ll.setEnabled(false);
			activity.detail_audio_chat_ll.setEnabled(false);
		}
	}
}
