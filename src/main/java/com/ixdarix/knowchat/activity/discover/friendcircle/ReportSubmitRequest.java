/*
 * Collects the fields of a report into a map, under the server's key names, and supplies the
 * ReportIncrease endpoint URL.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交举报（主页、消息、动态、对聊、视频入口）：举报人、被举报人、举报种类与对象编号、原因、入口
 */
public class ReportSubmitRequest {

    private final Map<String, String> params = new HashMap<>();

    public ReportSubmitRequest(String userId, String beInformer, String reportType, String reportId, String content, String entrance) {
        // The userId passed in is sent as the informer.
        params.put("Informer", nz(userId));
        params.put("BeInformer", nz(beInformer));
        params.put("ReportType", nz(reportType));
        params.put("ReportID", nz(reportId));
        params.put("Content", nz(content));
        params.put("ReportEntrance", nz(entrance));
    }

    /**
     * Null becomes an empty string, so all six keys are always present.
     */
    private static String nz(String value) {
        return value == null ? "" : value;
    }

    public String getUrl() {
        return PackXml.portUrl("ReportIncrease");
    }

    /**
     * Returns the map itself, not a copy.
     */
    public Map<String, String> getParams() {
        return params;
    }
}
