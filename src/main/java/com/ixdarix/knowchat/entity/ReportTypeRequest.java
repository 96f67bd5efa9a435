/*
 * Asks for the list of report reasons and reads the reply. There are two request styles:
 * getParams(reportKey) builds form parameters from userId and an explicit key, while
 * getBody(action) sends XML with the stored reportType under a root named after the action. parse
 * builds a fresh instance that holds only the reply's status and items.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询举报原因（按举报类别或角色）；parse 读应答中的原因列表
 */
public class ReportTypeRequest {

    /** 查询举报原因的接口动作 */
    public static final String ACTION = "ReportTypeQuery";

    public String userId = "";
    public String reportType = "";

    public String status = "";
    public List<ReportItem> reportItems = new ArrayList<>();

    /** 举报页（动态、主页等）：视频以外的入口共用的举报类别，即按 ACTION 查询 */
    public static final String DEFAULT_REPORT_TYPE = ACTION;

    /** 举报页：先只给举报人，举报类别由 getParams(reportKey) 带上 */
    public ReportTypeRequest(String userId) {
        this(userId, "");
    }

    /** 表单参数：举报人与举报类别 */
    public java.util.Map<String, String> getParams(String reportKey) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        // A null userId is sent as an empty string; reportKey is passed as given.
        params.put("UserID", userId == null ? "" : userId);
        params.put("ReportType", reportKey);
        return params;
    }

    public ReportTypeRequest(String userId, String reportType) {
        this.userId = userId;
        this.reportType = reportType;
    }

    public String getUrl(String action) {
        return PackXml.portUrl(action);
    }

    public String getBody(String action) {
        // The root is the action plus "Pack"; for example, the action ReportTypeQuery gives the
        // root ReportTypeQueryPack.
        return PackXml.xml(action + "Pack", "UserID", userId, "ReportType", reportType);
    }

    public static ReportTypeRequest parse(String xml) {
        ReportTypeRequest result = new ReportTypeRequest("", "");
        Map<String, String> f = PackXml.fields(xml);
        result.status = f.getOrDefault("ReturnFlag", "");
        for (Map<String, String> item : PackXml.items(xml, "ReportItem")) {
            // Uses plain get, so an item lacking ItemID or Title gets null there, replacing the
            // empty-string defaults of ReportItem.
            result.reportItems.add(new ReportItem(item.get("ItemID"), item.get("Title")));
        }
        return result;
    }
}
