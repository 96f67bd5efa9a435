/*
 * Builds the remove-from-blacklist request both as an XML body and as form fields, which carry the
 * same two ids; getRequestUrl and getBody are aliases of getUrl and getRequestBody.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 把 BeMemberID 移出本人的黑名单
 */
public class DecreaseBlacklistPack {

    private final String memberID;
    private final String beMemberID;

    public DecreaseBlacklistPack(String memberID, String beMemberID) {
        // Null ids become "", so neither form ever holds null.
        this.memberID = memberID == null ? "" : memberID;
        this.beMemberID = beMemberID == null ? "" : beMemberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberBlacklistDecrease");
    }

    /** 同 getUrl */
    public String getRequestUrl() {
        return getUrl();
    }

    /** 报文请求体 */
    public String getRequestBody() {
        return PackXml.xml("MemberBlacklistDecreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }

    /** 同 getRequestBody */
    public String getBody() {
        return getRequestBody();
    }

    /** 表单参数 */
    public Map<String, String> getParams() {
        // Builds a new map on every call, so callers may change it freely.
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("BeMemberID", beMemberID);
        return params;
    }
}
