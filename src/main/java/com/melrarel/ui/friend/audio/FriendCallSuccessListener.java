/*
 * Volley success callback for friend-call event requests; it hands the sent pack and the reply to
 * ProvideCallSuccessListener.handle, so friend and companion calls share one response path and one
 * Linphone dial-out step.
 */
package com.melrarel.ui.friend.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack2;

/**
 * 好友通话阶段的应答：交给界面处理；拨号（DialWaiting）被服务器接受后才经 Linphone 拨出
 */
class FriendCallSuccessListener implements Response.Listener<Object> {

	private final AudioDialActivity activity;
	private final CallPack2 pack;

	FriendCallSuccessListener(AudioDialActivity activity, CallPack2 pack) {
		this.activity = activity;
		this.pack = pack;
	}

	@Override
	public void onResponse(Object response) {
		// String.valueOf turns a null response into the text "null" instead of throwing.
		ProvideCallSuccessListener.handle(activity, pack, String.valueOf(response));
	}
}
