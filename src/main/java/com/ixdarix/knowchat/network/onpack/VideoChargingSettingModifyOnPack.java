/*
 * Builds the request that sets a member's video call price: getUrl returns the URL for the
 * VideoChargingSettingModify port, and getXml wraps the member ID and price into the request body.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 视频收费价格修改
 */
public class VideoChargingSettingModifyOnPack {

    public String memberID;
    public String videoPrice;

    public VideoChargingSettingModifyOnPack(String memberID, String videoPrice) {
        this.memberID = memberID;
        this.videoPrice = videoPrice;
    }

    public String getUrl() {
        return PackXml.portUrl("VideoChargingSettingModify");
    }

    public String getXml() {
        return PackXml.xml("VideoChargingSettingModifyOnPack", "MemberID", memberID, "VideoPrice", videoPrice);
    }
}
