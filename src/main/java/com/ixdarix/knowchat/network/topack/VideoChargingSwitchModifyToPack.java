/*
 * Reads the reply to switching video answering on or off: the flag, the text and the VideoEnabled
 * value as a raw string, empty when the tag is absent.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 视频接听开关修改结果
 */
public class VideoChargingSwitchModifyToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String videoEnabled = "";

    public static VideoChargingSwitchModifyToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        VideoChargingSwitchModifyToPack pack = new VideoChargingSwitchModifyToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.videoEnabled = f.getOrDefault("VideoEnabled", "");
        return pack;
    }

    /**
     * The flag must equal #SUCCESS# exactly; any suffix after it, or an empty flag from a missing
     * tag, counts as failure.
     */
    public boolean isSuccess() {
        return "#SUCCESS#".equals(returnFlag);
    }

    public String getVideoEnabled() {
        return videoEnabled;
    }
}
