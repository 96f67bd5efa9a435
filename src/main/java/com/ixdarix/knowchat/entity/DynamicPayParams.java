/*
 * Offers the pay request both as a map (getParams) and as an XML body (getBody), both drawn from
 * one map whose values are never null.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 打赏聊币查看动态图片：发布者、付款人、动态编号
 */
public class DynamicPayParams {

    private final Map<String, String> params = new HashMap<>();

    public DynamicPayParams(String memberId, String payerId, String dynamicId) {
        params.put("MemberID", nz(memberId));
        params.put("PayerID", nz(payerId));
        params.put("DynamicID", nz(dynamicId));
    }

    static String nz(String value) {
        return value == null ? "" : value;
    }

    public String getUrl() {
        return PackXml.portUrl("DynamicPay");
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** 报文请求体 */
    public String getBody() {
        // The body reads the map when called, so entries changed through getParams appear here. A
        // key removed from the map is passed as null.
        return PackXml.xml("DynamicPayOnPack", "MemberID", params.get("MemberID"), "PayerID", params.get("PayerID"),
                "DynamicID", params.get("DynamicID"));
    }
}
