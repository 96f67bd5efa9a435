/*
 * Builds blacklist requests between the member and another member: removal as form parameters or
 * XML, and addition as XML only.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 把对方（beMemberID）移出本人（memberID）的黑名单
 */
public class RemoveBlacklistParams {

    public String beMemberID;
    public String memberID;

    public RemoveBlacklistParams(String beMemberID, String memberID) {
        this.beMemberID = beMemberID;
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberBlacklistDecrease");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("BeMemberID", beMemberID);
        return params;
    }

    /** 同 getUrl */
    public String getRemoveUrl() {
        // Pairs with getRemoveBody on the XML path.
        return getUrl();
    }

    public String getRemoveBody() {
        return PackXml.xml("MemberBlacklistDecreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }

    public String getBlackUrl() {
        // Adding to the blacklist uses the same two IDs, with the Increase action in place of
        // Decrease.
        return PackXml.portUrl("MemberBlacklistIncrease");
    }

    public String getBlackBody() {
        return PackXml.xml("MemberBlacklistIncreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }
}
