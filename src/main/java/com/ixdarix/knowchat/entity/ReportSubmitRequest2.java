/*
 * Builds a call report from either side: the dialer and picker variants use different URLs and
 * roots but the same six fields.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 聊场/直连通话举报（录音与截图地址）：拨号方与接听方各走各的接口
 */
public class ReportSubmitRequest2 {

    public final String callId;
    public final String dialer;
    public final String picker;
    public final String recordUrl;
    public final String imageUrl;
    public final String reason;

    public ReportSubmitRequest2(String callId, String dialer, String picker, String recordUrl, String imageUrl, String reason) {
        this.callId = callId;
        this.dialer = dialer;
        this.picker = picker;
        this.recordUrl = recordUrl;
        this.imageUrl = imageUrl;
        this.reason = reason;
    }

    public String getDialerUrl() {
        return PackXml.portUrl("DialerReportSubmit");
    }

    public String getPickerUrl() {
        return PackXml.portUrl("PickerReportSubmit");
    }

    public String getDialerBody() {
        // Use each body with the URL for the same side; the root name is the only difference
        // between the two bodies.
        return body("DialerReportSubmitPack");
    }

    public String getPickerBody() {
        return body("PickerReportSubmitPack");
    }

    private String body(String root) {
        // Fields are written in a fixed order: CallID, Dialer, Picker, RecordFile, ImageFile,
        // Reason.
        return PackXml.xml(root, "CallID", callId, "Dialer", dialer, "Picker", picker, "RecordFile", recordUrl, "ImageFile", imageUrl, "Reason", reason);
    }
}
