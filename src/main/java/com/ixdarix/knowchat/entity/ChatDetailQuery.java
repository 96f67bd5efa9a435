/*
 * Adds Lon and Lat to the PortPack fields just before the body or the params are built.
 */
package com.ixdarix.knowchat.entity;

import java.util.Map;

/** 一条知聊的详情；有本人经纬度时一并发出，应答带距离 */
public class ChatDetailQuery extends PortPack {

	public String lon = "";
	public String lat = "";

	public ChatDetailQuery(String chatID) {
		super("ProvideChatDetail", "ChatID", chatID);
	}

	/**
	 * Putting them in here instead of in the constructor picks up coordinates set after
	 * construction; they stay "" if never set.
	 */
	@Override
	public String getBody() {
		fields.put("Lon", lon);
		fields.put("Lat", lat);
		return super.getBody();
	}

	@Override
	public Map<String, String> getParams() {
		fields.put("Lon", lon);
		fields.put("Lat", lat);
		return super.getParams();
	}
}
