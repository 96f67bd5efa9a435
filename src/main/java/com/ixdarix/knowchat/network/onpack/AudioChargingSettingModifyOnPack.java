/*
 * Carries a member ID and a new voice price as text and turns them into a port URL and a
 * MemberID/AudioPrice XML body. Values are sent as given, with no range check here.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 语音收费价格修改
 */
public class AudioChargingSettingModifyOnPack {

    public String memberID;
    public String audioPrice;

    public AudioChargingSettingModifyOnPack(String memberID, String audioPrice) {
        this.memberID = memberID;
        this.audioPrice = audioPrice;
    }

    public String getUrl() {
        return PackXml.portUrl("AudioChargingSettingModify");
    }

    public String getXml() {
        return PackXml.xml("AudioChargingSettingModifyOnPack", "MemberID", memberID, "AudioPrice", audioPrice);
    }
}
