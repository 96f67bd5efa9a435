/*
 * Holds the paging values for the DynamicPraiseBrowse port and hands them out as a form map
 * instead of an XML body.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 赞过动态的人（分页）：上一页最后一条的编号、动态编号、页码
 */
public class PraiseListParams {

    private final String lastId;
    private final String dynamicId;
    private final String page;

    /**
     * Null IDs become "", and a null page becomes "0", so a missing page is sent as 0.
     */
    public PraiseListParams(String lastId, String dynamicId, String page) {
        this.lastId = lastId == null ? "" : lastId;
        this.dynamicId = dynamicId == null ? "" : dynamicId;
        this.page = page == null ? "0" : page;
    }

    public String getUrl() {
        return PackXml.portUrl("DynamicPraiseBrowse");
    }

    public Map<String, String> getParams() {
        // A HashMap keeps no key order, but all three keys are always present.
        Map<String, String> params = new HashMap<>();
        params.put("LastID", lastId);
        params.put("DynamicID", dynamicId);
        params.put("Page", page);
        return params;
    }
}
