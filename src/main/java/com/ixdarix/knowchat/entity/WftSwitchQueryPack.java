/*
 * Builds the WftSwitchQuery request for one member, wrapping the member id in a
 * WftSwitchQueryOnPack.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询威富通微信支付通道是否开通
 */
public class WftSwitchQueryPack {

    public String memberID;

    public WftSwitchQueryPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("WftSwitchQuery");
    }

    public String getRequestBody() {
        return PackXml.xml("WftSwitchQueryOnPack", "MemberID", memberID);
    }
}
