/*
 * Carries one call packet for friend and accompany-chat calls: the fields are filled by the
 * constructor or by parse, and each url getter pairs with toXml, toModifyXml or getAnswerBody to
 * give one request's endpoint and body. parse reads a server reply or an incoming-call message
 * into a new instance and turns every absent optional tag into "", so callers can compare fields
 * without null checks. The serializers read the packet passed as an argument, not this, so any
 * instance can write any other packet.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 好友/陪聊通话的呼叫包：各阶段（DialWaiting、CallTalking、DialHang、DialTermination、PickTermination、
 * PickTimeout、CallReset）的请求与应答，计费、复位与信用分事件；来电一方也从它读取拨号人与价格
 */
public class CallPack2 {

	/**
	 * Every field starts as "", so an instance made with the no-arg constructor serializes without
	 * nulls.
	 */
	public String callId = "";
	/** 阶段；应答里是服务器给出的结果（如 DialWaiting、BalanceInsufficient、PickerBusy） */
	public String event = "";
	public String dialerId = "";
	public String pickerId = "";
	/** FA 好友语音、FV 好友视频、PA 陪聊语音、PV 陪聊视频 */
	public String callTag = "";
	public String chatId = "";
	public String balance = "";
	/** "Yes"：对方有不文明记录 */
	public String incivility = "";
	public String message = "";
	public String nickName = "";
	public String iconUrl = "";
	/** 每分钟价格（分） */
	public String price = "";

	public CallPack2() {
	}

	public CallPack2(String callId, String event, String dialerId, String pickerId, String callTag, String chatId) {
		this.callId = callId;
		this.event = event;
		this.dialerId = dialerId;
		this.pickerId = pickerId;
		this.callTag = callTag;
		this.chatId = chatId;
	}

	public String getProvideCallUrl() {
		return PackXml.portUrl("ProvideChatCall");
	}

	public String getProvideTollUrl() {
		return PackXml.portUrl("ProvideChatCallToll");
	}

	public String getProvideResetUrl() {
		return PackXml.portUrl("ProvideChatCallReset");
	}

	public String getFriendCallUrl() {
		return PackXml.portUrl("FriendCall");
	}

	public String getFriendTollUrl() {
		return PackXml.portUrl("FriendCallToll");
	}

	public String getFriendResetUrl() {
		return PackXml.portUrl("FriendCallReset");
	}

	public String getModifyUrl() {
		return PackXml.portUrl("KnowCallCreditModify");
	}

	public String getAnswerUrl() {
		return PackXml.portUrl("KnowCallAnswer");
	}

	/**
	 * event goes out under the Status tag, which is the same tag parse reads it back from.
	 */
	public String toXml(CallPack2 p) {
		return PackXml.xml("CallPack2OnPack", "CallID", p.callId, "Status", p.event, "Dialer", p.dialerId,
				"Picker", p.pickerId, "CallTag", p.callTag, "ChatID", p.chatId);
	}

	/**
	 * Carries the same fields as toXml, but event is sent as EventType for the credit-modify
	 * endpoint.
	 */
	public String toModifyXml(CallPack2 p) {
		return PackXml.xml("KnowCallCreditModifyOnPack", "CallID", p.callId, "EventType", p.event,
				"Dialer", p.dialerId, "Picker", p.pickerId, "CallTag", p.callTag, "ChatID", p.chatId);
	}

	public String getAnswerBody(String callId) {
		return PackXml.xml("KnowCallAnswerOnPack", "CallID", callId);
	}

	/** 应答或来电消息里的呼叫包；不是呼叫包时为 null */
	public static CallPack2 parse(String xml) {
		Map<String, String> f = PackXml.fields(xml);
		// CallID and Status are the only required tags; a message lacking either is taken as some
		// other packet and gives null, while every other tag may be missing.
		if (!f.containsKey("CallID") || !f.containsKey("Status")) {
			return null;
		}
		// CallID and Status are read straight from the map because they were just checked; the
		// rest go through get, so a missing Dialer becomes "".
		CallPack2 p = new CallPack2(f.get("CallID"), f.get("Status"), get(f, "Dialer"), get(f, "Picker"),
				get(f, "CallTag"), get(f, "ChatID"));
		p.balance = get(f, "AccountBalance");
		p.incivility = get(f, "Incivility");
		p.message = get(f, "ReturnText");
		p.nickName = get(f, "NickName");
		p.iconUrl = get(f, "IconImage");
		p.price = get(f, "CallPrice");
		return p;
	}

	/**
	 * Maps a missing tag, or one mapped to null, to "" instead of null.
	 */
	private static String get(Map<String, String> f, String name) {
		String v = f.get(name);
		return v == null ? "" : v;
	}
}
