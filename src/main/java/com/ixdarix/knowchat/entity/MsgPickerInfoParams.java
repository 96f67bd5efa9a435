/*
 * Adds nothing to PickerInfoPack beyond forwarding the member id.
 */
package com.ixdarix.knowchat.entity;

/**
 * 聊天设置里查询对方的资料，同 PickerInfoPack
 */
public class MsgPickerInfoParams extends PickerInfoPack {

	public MsgPickerInfoParams(String memberId) {
		super(memberId);
	}
}
