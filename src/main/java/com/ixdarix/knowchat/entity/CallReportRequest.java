/*
 * Holds one call report and writes it as the CallReportSubmitPack body; the call type is passed in
 * when the request is sent rather than stored, and it decides which side is recorded as the
 * reporter.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 通话举报（抢聊、直连各类通话）：接听人、拨号人、录音、截图与原因
 */
public class CallReportRequest {

    public final String callId;
    public final String callBack;
    public final String target;
    public final String recordFile;
    public final String imageFile;
    public final String reason;

    public CallReportRequest(String callId, String callBack, String target, String recordFile, String imageFile, String reason) {
        this.callId = callId;
        this.callBack = callBack;
        this.target = target;
        this.recordFile = recordFile;
        this.imageFile = imageFile;
        this.reason = reason;
    }

    /**
     * callType is not used here, so every call type posts to the same endpoint.
     */
    public String getUrl(int callType) {
        return PackXml.portUrl("CallReportSubmit");
    }

    /** callBack 为接听人，target 为拨号人；callType 为 0、2、4 时举报人是接听人，否则是拨号人 */
    public String getBody(int callType) {
        // Example: callType 2 gives "Picker"; 1, 3 or any value other than 0, 2 and 4 gives
        // "Dialer".
        String role = callType == 0 || callType == 2 || callType == 4 ? "Picker" : "Dialer";
        return PackXml.xml("CallReportSubmitPack", "CallType", String.valueOf(callType), "CallID", callId,
                "PickerID", callBack, "DialerID", target, "ReporterRole", role, "RecordFile", recordFile, "ImageFile", imageFile, "Reason", reason);
    }
}
