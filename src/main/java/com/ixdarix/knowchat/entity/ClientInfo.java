/*
 * Plain holder for push client details, written by toXml into the ClientInfoUpload body; the five
 * fields have no defaults and start as null until the caller sets them.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 推送客户端信息上报：会员、个推客户端标识、网络类型、运营商与应用版本
 */
public class ClientInfo {

	public String memberId;
	public String clientId;
	public String networkType;
	public String operator;
	public String versionName;

	public String getUrl() {
		return PackXml.portUrl("ClientInfoUpload");
	}

	public String toXml() {
		return PackXml.xml("ClientInfoUploadOnPack", "MemberID", memberId, "ClientID", clientId,
				"NetworkType", networkType, "Operator", operator, "VersionName", versionName);
	}
}
