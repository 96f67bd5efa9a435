/*
 * Holds the parameter map for one page of someone's dynamics, fixed at construction, and the URL
 * to send it to.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 某人的动态列表一页（旧版“我的动态”）：请求时间、查看人、动态主人、种类与游标
 */
public class ResendDialog {

    private final Map<String, String> params = new HashMap<>();

    public ResendDialog(String time, String viewerId, String memberId, String kind, String cursorLocation) {
        // Each null argument becomes an empty string, so no parameter value is null.
        params.put("RequestTime", time == null ? "" : time);
        params.put("ViewerID", viewerId == null ? "" : viewerId);
        params.put("MemberID", memberId == null ? "" : memberId);
        params.put("Kind", kind == null ? "" : kind);
        params.put("CursorLocation", cursorLocation == null ? "" : cursorLocation);
    }

    public String getUrl() {
        return PackXml.portUrl("MyDynamicBrowse");
    }

    public Map<String, String> getParams() {
        // Returns the stored map itself, so changes the caller makes persist into later calls.
        return params;
    }
}
