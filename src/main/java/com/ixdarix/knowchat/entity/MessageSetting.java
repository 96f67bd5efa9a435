/*
 * Pairs a message type with its mute flag, which defaults to "0".
 */
package com.ixdarix.knowchat.entity;

/**
 * 一类消息的提醒设置：muteState "0" 提醒，"1" 免打扰
 */
public class MessageSetting {

	public String messageType = "";
	public String muteState = "0";
}
