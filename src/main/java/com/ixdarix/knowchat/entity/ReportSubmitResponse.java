/*
 * Reads the report submission reply; status can be compared against the forbid and failure codes
 * held on each instance.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 举报提交的应答：状态与说明；被禁止举报、举报失败各有状态码
 */
public class ReportSubmitResponse {

    /**
     * Check forbidCode before failCode, since the forbid status also begins with #FAILURE#.
     */
    public final String forbidCode = "#FAILURE#$Report_Forbid$";
    public final String failCode = "#FAILURE#";

    public String status = "";
    public String message = "";

    public static ReportSubmitResponse parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        if (!f.containsKey("ReturnFlag")) {
            // A reply lacking ReturnFlag gives null, so check the result before reading status.
            return null;
        }
        ReportSubmitResponse r = new ReportSubmitResponse();
        r.status = f.get("ReturnFlag");
        r.message = f.getOrDefault("ReturnText", "");
        return r;
    }
}
