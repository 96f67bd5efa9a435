/*
 * Reads the reply to a video price change: the flag, the text and the price as the server returned
 * it, kept as a string.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 视频收费价格修改结果
 */
public class VideoChargingSettingModifyToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String videoPrice = "";

    public static VideoChargingSettingModifyToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        VideoChargingSettingModifyToPack pack = new VideoChargingSettingModifyToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.videoPrice = f.getOrDefault("VideoPrice", "");
        return pack;
    }

    /**
     * Needs an exact match, unlike the startsWith checks in the other replies: a flag such as
     * #SUCCESS#1 counts as failure here.
     */
    public boolean isSuccess() {
        return "#SUCCESS#".equals(returnFlag);
    }

    public String getVideoPrice() {
        return videoPrice;
    }
}
