/*
 * Builds the query for one member's selectable video price range; getUrl gives the
 * VideoPaidChargeIntervalConfigQuery port URL, and getXml carries only the member ID.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 视频收费价格区间查询
 */
public class VideoPaidChargeIntervalConfigQueryOnPack {

    public String memberID;

    public VideoPaidChargeIntervalConfigQueryOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("VideoPaidChargeIntervalConfigQuery");
    }

    public String getXml() {
        return PackXml.xml("VideoPaidChargeIntervalConfigQueryOnPack", "MemberID", memberID);
    }
}
