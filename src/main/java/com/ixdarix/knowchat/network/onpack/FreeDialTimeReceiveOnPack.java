/*
 * Wraps a member ID into the FreeDialTimeReceive port URL and XML body. A JSON reply can still be
 * read by PortReply.fields, because it detects a leading '{'.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 每日免费通话时长领取（应答为 JSON）
 */
public class FreeDialTimeReceiveOnPack {

    public String memberID = "";

    public FreeDialTimeReceiveOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getFreeDialTimeReceiveUrl() {
        return PackXml.portUrl("FreeDialTimeReceive");
    }

    public String getXml() {
        return PackXml.xml("FreeDialTimeReceiveOnPack", "MemberID", memberID);
    }
}
