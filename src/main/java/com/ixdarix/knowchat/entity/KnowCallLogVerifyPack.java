/*
 * Renders a CallRecord into the XML body of a touch or hang report; both bodies carry the same six
 * fields and differ only in the root element name. Each URL method goes with the body method of
 * the same kind.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 好友/陪聊通话记录上报：接触（TOUCH）与挂断（HANG）
 */
public class KnowCallLogVerifyPack {

    public String getHangUrl() {
        return PackXml.portUrl("KnowCallHangVerify");
    }

    public String getTouchUrl() {
        return PackXml.portUrl("KnowCallTouchVerify");
    }

    public String getHangBody(CallRecord record) {
        return body("KnowCallHangVerifyPack", record);
    }

    public String getTouchBody(CallRecord record) {
        return body("KnowCallTouchVerifyPack", record);
    }

    private static String body(String root, CallRecord record) {
        return PackXml.xml(root, "CallID", record.callId, "CallerRole", record.callerRole, "MemberID", record.memberId,
                "CallStatus", record.callStatus, "Duration", String.valueOf(record.duration), "CreateTime", record.createTime);
    }
}
