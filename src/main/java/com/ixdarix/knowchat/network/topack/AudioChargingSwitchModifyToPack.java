/*
 * Parses the reply to a voice answering switch change into its return flag, text and the switch
 * value the server now holds; every tag missing from the reply becomes an empty string.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 语音接听开关修改结果
 */
public class AudioChargingSwitchModifyToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String audioEnabled = "";

    public static AudioChargingSwitchModifyToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        AudioChargingSwitchModifyToPack pack = new AudioChargingSwitchModifyToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.audioEnabled = f.getOrDefault("AudioEnabled", "");
        return pack;
    }

    public boolean isSuccess() {
        // Needs an exact "#SUCCESS#" flag; anything appended to it makes the result false.
        return "#SUCCESS#".equals(returnFlag);
    }

    public String getAudioEnabled() {
        return audioEnabled;
    }
}
