/*
 * Parses the reply to a voice price change into its return flag, text and the price the server now
 * holds; every tag missing from the reply becomes an empty string.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 语音收费价格修改结果
 */
public class AudioChargingSettingModifyToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String audioPrice = "";

    public static AudioChargingSettingModifyToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        AudioChargingSettingModifyToPack pack = new AudioChargingSettingModifyToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.audioPrice = f.getOrDefault("AudioPrice", "");
        return pack;
    }

    public boolean isSuccess() {
        // Needs the flag to be exactly "#SUCCESS#", so a flag with more text after it counts as
        // failure.
        return "#SUCCESS#".equals(returnFlag);
    }

    public String getAudioPrice() {
        return audioPrice;
    }
}
