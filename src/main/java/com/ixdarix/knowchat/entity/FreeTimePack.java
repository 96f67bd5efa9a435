/*
 * Claims the member's daily free time: send getXml to getUrl, then pass the reply to isSuccess.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 每日免费时长领取
 */
public class FreeTimePack {

    public String memberID = "";

    public FreeTimePack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("FreeTimeReceive");
    }

    public String getXml() {
        return PackXml.xml("FreeTimePack", "MemberID", memberID);
    }

    public static boolean isSuccess(String xml) {
        // A missing ReturnFlag reads as "", so the check returns false rather than throwing.
        return PackXml.fields(xml).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#");
    }
}
