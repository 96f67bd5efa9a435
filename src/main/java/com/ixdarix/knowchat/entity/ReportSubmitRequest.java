/*
 * An immutable report submission for one call: the constructor fixes every field, and getBody
 * writes them under the CACallReportSubmitPack root.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 抢聊/陪聊通话举报：举报类别（Acquire/Consume）、通话、双方、录音、截图与原因
 */
public class ReportSubmitRequest {

    public final String reportType;
    public final String callId;
    public final String dialerId;
    public final String pickerId;
    public final String audioUrl;
    public final String imageUrl;
    public final String reason;

    public ReportSubmitRequest(String reportType, String callId, String dialerId, String pickerId, String audioUrl, String imageUrl, String reason) {
        this.reportType = reportType;
        this.callId = callId;
        this.dialerId = dialerId;
        this.pickerId = pickerId;
        this.audioUrl = audioUrl;
        this.imageUrl = imageUrl;
        this.reason = reason;
    }

    public String getUrl() {
        return PackXml.portUrl("CACallReportSubmit");
    }

    public String getBody() {
        // The audio and image addresses go out as RecordFile and ImageFile; reportType is sent as
        // given, so the caller chooses the category.
        return PackXml.xml("CACallReportSubmitPack", "ReportType", reportType, "CallID", callId, "DialerID", dialerId,
                "PickerID", pickerId, "RecordFile", audioUrl, "ImageFile", imageUrl, "Reason", reason);
    }
}
