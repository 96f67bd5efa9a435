/*
 * Single-field request: the member ID becomes the only child element of the XML body, and each
 * getUrl call produces a URL with a new Unid.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 语音收费价格区间查询
 */
public class AudioPaidChargeIntervalConfigQueryOnPack {

    public String memberID;

    public AudioPaidChargeIntervalConfigQueryOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("AudioPaidChargeIntervalConfigQuery");
    }

    public String getXml() {
        return PackXml.xml("AudioPaidChargeIntervalConfigQueryOnPack", "MemberID", memberID);
    }
}
