/*
 * Pre-call check request filled by setters. Each of the seven fields starts as an empty string,
 * and getXml writes all of them in a fixed order, so an unset price or source goes out as an empty
 * element. Only the chat type has a getter, so a caller can read back which kind of call the pack
 * was built for.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 发起通话前的校验：主叫、被叫、通话类型（PV 视频 / PA 语音）、价格、免费接听时长与来源
 */
public class OfferCallVerifyOnPack {

    private String dialer = "";
    private String picker = "";
    /**
     * Chat type is free text; nothing here limits it to the PV or PA codes.
     */
    private String chatType = "";
    private String audioPrice = "";
    private String videoPrice = "";
    private String freePickTime = "";
    private String sourceType = "";

    public void setDialer(String dialer) {
        this.dialer = dialer;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getChatType() {
        return chatType;
    }

    public void setAudioPrice(String audioPrice) {
        this.audioPrice = audioPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public void setFreePickTime(String freePickTime) {
        this.freePickTime = freePickTime;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getUrl() {
        return PackXml.portUrl("OfferCallVerify");
    }

    public String getXml() {
        return PackXml.xml("OfferCallVerifyOnPack", "Dialer", dialer, "Picker", picker, "ChatType", chatType,
                "AudioPrice", audioPrice, "VideoPrice", videoPrice, "FreePickTime", freePickTime, "SourceType", sourceType);
    }
}
