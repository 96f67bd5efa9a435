/*
 * Builds form parameters for fetching report reasons, reusing the action and default report type
 * defined on ReportTypeRequest so both stay in step.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报页：查询举报原因（回复由 ReportTypeRequest.parse 读取）
 */
public class ReportInitParams {

    public String memberId = "";

    public String getUrl() {
        return PackXml.portUrl(ReportTypeRequest.ACTION);
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The member ID is sent under UserID.
        params.put("UserID", memberId);
        params.put("ReportType", ReportTypeRequest.DEFAULT_REPORT_TYPE);
        return params;
    }
}
