/*
 * Holds the delete request as a two-entry map of MemberID and DynamicID. getParams returns the
 * live map, so changes a caller makes to it alter this request.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除本人的动态
 */
public class DynamicDeleteParams {

    private final Map<String, String> params = new HashMap<>();

    public DynamicDeleteParams(String memberId, String dynamicId) {
        params.put("MemberID", nz(memberId));
        params.put("DynamicID", nz(dynamicId));
    }

    /**
     * Turns null into "" so the map never holds a null value.
     */
    static String nz(String value) {
        return value == null ? "" : value;
    }

    public String getUrl() {
        return PackXml.portUrl("DynamicDelete");
    }

    public Map<String, String> getParams() {
        return params;
    }
}
