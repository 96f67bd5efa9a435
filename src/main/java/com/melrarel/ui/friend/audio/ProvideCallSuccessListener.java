/*
 * Handles replies to companion-call event requests, and through FriendCallSuccessListener also
 * friend-call replies. The static handle first lets the dialing activity process the reply for the
 * pack's event. Only for a DialWaiting pack, and only if isNeedCallReset is set and the call has
 * not ended by then, it builds a CallInfo and places the SIP call through Linphone.
 */
package com.melrarel.ui.friend.audio;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.CallPack2;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.melrarel.CallInfo;
import com.melrarel.LinphoneManager;

/**
 * 陪聊通话阶段的应答：交给界面处理；拨号（DialWaiting）被服务器接受后才经 Linphone 拨出
 */
class ProvideCallSuccessListener implements Response.Listener<Object> {

	private final AudioDialActivity activity;
	private final CallPack2 pack;

	ProvideCallSuccessListener(AudioDialActivity activity, CallPack2 pack) {
		this.activity = activity;
		this.pack = pack;
	}

	@Override
	public void onResponse(Object response) {
		handle(activity, pack, String.valueOf(response));
	}

	static void handle(AudioDialActivity activity, CallPack2 pack, String response) {
		// Replies that arrive after this screen was replaced by another instance are ignored.
		if (AudioDialActivity.instance() != activity) {
			return;
		}
		// Runs before the dial-out check, so isNeedCallReset and isCallEnd as set while handling
		// this reply decide whether Linphone dials.
		activity.handBuildCallToPack(pack.event, response);
		if ("DialWaiting".equals(pack.event) && activity.isNeedCallReset && !activity.isCallEnd) {
			CallInfo info = new CallInfo();
			info.setCallId(activity.callID);
			info.setMemberId(pack.pickerId);
			info.setDisplayName(activity.callInfo.pickerName);
			info.setCallType(pack.callTag);
			// The SIP address is pickerId, then @, then the sipsName preference value.
			info.setSipAddress(pack.pickerId + "@" + PreferenceUtils.getString(activity, "sipsName"));
			LinphoneManager.getInstance().startCall(info);
		}
	}
}
