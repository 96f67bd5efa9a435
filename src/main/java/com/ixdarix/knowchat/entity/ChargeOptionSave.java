/*
 * Collects the three charge flags and prices for one saved charge option and writes them as the
 * FriendChargeOptionSave body. Each setter changes one flag and its price together, and any pair
 * never set goes out as "".
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 保存对某位好友的收费设置（按查询得到的 ChargeOptionID）
 */
public class ChargeOptionSave {

	/**
	 * The id is final, so one instance always targets the same option.
	 */
	public final String chargeOptionID;
	public String videoChargeFlag = "";
	public String videoPrice = "";
	public String audioChargeFlag = "";
	public String audioPrice = "";
	public String messageChargeFlag = "";
	public String messagePrice = "";

	public ChargeOptionSave(String chargeOptionID) {
		this.chargeOptionID = chargeOptionID;
	}

	public void setVideoCharge(String flag, String price) {
		videoChargeFlag = flag;
		videoPrice = price;
	}

	public void setAudioCharge(String flag, String price) {
		audioChargeFlag = flag;
		audioPrice = price;
	}

	public void setMessageCharge(String flag, String price) {
		messageChargeFlag = flag;
		messagePrice = price;
	}

	public String getRequestUrl() {
		return PackXml.portUrl("FriendChargeOptionSave");
	}

	public String getRequestBody() {
		return PackXml.xml("FriendChargeOptionSaveOnPack", "ChargeOptionID", chargeOptionID,
				"VideoChargeFlag", videoChargeFlag, "VideoPrice", videoPrice, "AudioChargeFlag", audioChargeFlag,
				"AudioPrice", audioPrice, "MessageChargeFlag", messageChargeFlag, "MessagePrice", messagePrice);
	}
}
