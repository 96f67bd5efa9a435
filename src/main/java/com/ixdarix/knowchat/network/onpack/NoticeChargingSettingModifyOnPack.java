/*
 * Packs a member ID and the private-message charging switch, as text such as "1", into the
 * NoticeChargingSettingModify URL and XML body. Both fields are public and are read only when
 * getXml runs.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 私信收费开关修改（"1" 开启）
 */
public class NoticeChargingSettingModifyOnPack {

    public String memberID;
    public String noticeEnabled;

    public NoticeChargingSettingModifyOnPack(String memberID, String noticeEnabled) {
        this.memberID = memberID;
        this.noticeEnabled = noticeEnabled;
    }

    public String getUrl() {
        return PackXml.portUrl("NoticeChargingSettingModify");
    }

    public String getXml() {
        return PackXml.xml("NoticeChargingSettingModifyOnPack", "MemberID", memberID, "NoticeEnabled", noticeEnabled);
    }
}
