/*
 * Starts a StrangerChargeSave request with the charge and record fields present but empty.
 * setCharge and setRecord then overwrite those entries in the inherited fields map.
 */
package com.ixdarix.knowchat.entity;

/**
 * 保存本人对陌生人消息的收费设置（更新查询到的设置记录）
 */
public class StrangerChargeSave extends PortPack {

	public StrangerChargeSave(String memberId) {
		// Every field is present from the start, so a field its setter never touched still goes
		// out as an empty value.
		super("StrangerChargeSave", "MemberID", memberId, "ChargeType", "", "Price", "", "RecordID", "", "RecordOwnerID", "");
	}

	public void setCharge(String chargeType, String price) {
		fields.put("ChargeType", chargeType);
		fields.put("Price", price);
	}

	public void setRecord(String recordId, String recordOwnerId) {
		fields.put("RecordID", recordId);
		fields.put("RecordOwnerID", recordOwnerId);
	}
}
