package com.ixdarix.knowchat.group.vip.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询会员的 VIP / 超级会员状态
 */
public class VIPStateQueryOnPack {

    private final String memberID;

    public VIPStateQueryOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getVIPStateQueryUrl() {
        return PackXml.portUrl("VIPStateQuery");
    }

    public String getXml() {
        return PackXml.xml("VIPStateQueryOnPack", "MemberID", memberID);
    }
}
