/*
 * Linphone core listener that reacts only to incoming-call events while a member is logged in. It
 * strips the domain from the caller's SIP address, posts a KnowCallIncomingOnPack request to the
 * server and parses the reply as a call pack. When parsing succeeds, it stores the call ID in
 * CallState.dialCallId and starts the incoming-call screen with a KnowMessage. A request error
 * terminates the call.
 */
package com.melrarel;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.entity.CallPack2;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.melrarel.ui.IncomingReceivedActivity;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 老式来电：Linphone 报来电时，向服务器取这通来电的呼叫包（拨打方、昵称、头像、价格、类型），
 * 放进消息交给来电界面（"km"）打开；服务器没有这通来电时不管（求聊等来电由各自界面接听）
 */
class IncomingCallListener extends LinphoneCoreListenerBase {

	IncomingCallListener() {
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
		if (state != LinphoneCall.State.IncomingReceived || MyApplication.loginMember == null) {
			return;
		}
		String remote = call.getRemoteAddress();
		// Example: the caller address 1001@host gives the dialer 1001, and an address without @ is
		// used whole.
		String dialer = remote.contains("@") ? remote.substring(0, remote.indexOf('@')) : remote;
		ApiRequest<String> request = new ApiRequest<String>(Request.Method.POST, PackXml.portUrl("KnowCallIncoming"),
				response -> open(String.valueOf(response)), error -> lc.terminateCall(call));
		request.setXml(PackXml.xml("KnowCallIncomingOnPack", "Picker", MyApplication.loginMember.memberID,
				"Dialer", dialer));
		RequestManager.getInstance(MyApplication.getContext()).add(request);
	}

	private void open(String xml) {
		CallPack2 pack = CallPack2.parse(xml);
		if (pack == null) {
			return; // 不是好友/知聊来电（如求聊），由别的界面接
		}
		CallState.dialCallId = pack.callId;
		KnowMessage km = new KnowMessage();
		km.messageBody = xml;
		km.relatedId = pack.callId;
		Context context = MyApplication.getContext();
		// The application context has no activity task, so NEW_TASK is required.
		context.startActivity(new Intent(context, IncomingReceivedActivity.class).putExtra("km", km)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
