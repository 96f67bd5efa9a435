/*
 * Builds URLs and bodies for reporting one CallLogEntry. Touch and hang send the same six values
 * and differ only in port and root name.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 聊场/直连通话日志上报：接触（TOUCH）与挂断（HANG）
 */
public class CallLogRequestBuilder {

    public String getHangUrl() {
        return PackXml.portUrl("CallHangLog");
    }

    public String getTouchUrl() {
        return PackXml.portUrl("CallTouchLog");
    }

    public String buildHangBody(CallLogEntry entry) {
        return body("CallHangLogPack", entry);
    }

    public String buildTouchBody(CallLogEntry entry) {
        return body("CallTouchLogPack", entry);
    }

    private static String body(String root, CallLogEntry entry) {
        // The numbers are sent as decimal text, so a duration of 65 becomes "65".
        return PackXml.xml(root, "CallID", entry.callId, "DialerID", entry.dialerId, "PickerID", entry.pickerId,
                "Action", entry.action, "Duration", String.valueOf(entry.duration), "CreateTime", String.valueOf(entry.createTime));
    }
}
