/*
 * Page parameters for MemberBlacklistBrowse, using the same cursor scheme as the attention list.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 黑名单分页请求：lastMarker 为下一页的位置，lastFlag 为首页的查询时间（首页为 ""、"0"）
 */
public class BlacklistPageParams {

    public String memberID;
    public String lastMarker = "";
    public String lastFlag = "0";

    public BlacklistPageParams(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberBlacklistBrowse");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("CursorLocation", lastMarker);
        // "0" marks the first page and is sent as an empty InitTime; any other value is sent
        // unchanged.
        params.put("InitTime", "0".equals(lastFlag) ? "" : lastFlag);
        return params;
    }
}
