/*
 * Builds the address and XML body for fetching report reasons. The body carries the member id and
 * the call type as a decimal string.
 */
package com.zalravan.common;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查询举报原因列表（按通话类别）
 */
class ReportItemsRequest {

    private final String memberId;

    ReportItemsRequest(String memberId) {
        this.memberId = memberId;
    }

    String getUrl(int callType) {
        return PackXml.portUrl("CallReportItems");
    }

    String getBody(int callType) {
        return PackXml.xml("CallReportItemsPack", "MemberID", memberId, "CallType", String.valueOf(callType));
    }
}
