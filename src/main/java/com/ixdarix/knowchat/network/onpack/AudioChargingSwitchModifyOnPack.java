/*
 * Wraps a member ID and the voice-answer switch value into the AudioChargingSwitchModify URL and
 * XML body. The switch travels as text, so callers pass "1" or another string, not a boolean.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 语音接听开关修改（"1" 开启）
 */
public class AudioChargingSwitchModifyOnPack {

    public String memberID;
    public String audioEnabled;

    public AudioChargingSwitchModifyOnPack(String memberID, String audioEnabled) {
        this.memberID = memberID;
        this.audioEnabled = audioEnabled;
    }

    public String getUrl() {
        return PackXml.portUrl("AudioChargingSwitchModify");
    }

    public String getXml() {
        return PackXml.xml("AudioChargingSwitchModifyOnPack", "MemberID", memberID, "AudioEnabled", audioEnabled);
    }
}
