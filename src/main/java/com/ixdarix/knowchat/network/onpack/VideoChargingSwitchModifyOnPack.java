/*
 * Builds the request that turns a member's video answering on or off: getUrl gives the
 * VideoChargingSwitchModify port URL, and getXml sends the member ID and the switch value exactly
 * as given.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 视频接听开关修改（"1" 开启）
 */
public class VideoChargingSwitchModifyOnPack {

    public String memberID;
    public String videoEnabled;

    public VideoChargingSwitchModifyOnPack(String memberID, String videoEnabled) {
        this.memberID = memberID;
        this.videoEnabled = videoEnabled;
    }

    public String getUrl() {
        return PackXml.portUrl("VideoChargingSwitchModify");
    }

    public String getXml() {
        return PackXml.xml("VideoChargingSwitchModifyOnPack", "MemberID", memberID, "VideoEnabled", videoEnabled);
    }
}
