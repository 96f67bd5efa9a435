/*
 * Page parameters for browsing a member's attention list through MemberAttentionBrowse.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注列表分页请求：lastId 为下一页的位置，lastTime 为首页的查询时间（首页为 ""、"0"）
 */
public class AttentionListRequest {

    public String memberID;
    public String lastId = "";
    public String lastTime = "0";

    public AttentionListRequest(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MemberAttentionBrowse");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("CursorLocation", lastId);
        // The sentinel "0" is sent as an empty InitTime. The first page therefore sends
        // CursorLocation "" and InitTime "", and later pages send whatever the caller set.
        params.put("InitTime", "0".equals(lastTime) ? "" : lastTime);
        return params;
    }
}
