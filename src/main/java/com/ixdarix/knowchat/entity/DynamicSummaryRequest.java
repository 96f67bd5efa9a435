/*
 * Asks for another member's post summary: MemberID is the profile owner and VisitorID the viewer.
 * The public fields are read only when getBody runs.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 他人主页的最新动态摘要：条数、最新一条的文字、图片与时间
 */
public class DynamicSummaryRequest {

    public String memberId;
    public String visitorId;

    public DynamicSummaryRequest(String memberId, String visitorId) {
        this.memberId = memberId;
        this.visitorId = visitorId;
    }

    public String getUrl() {
        return PackXml.portUrl("DynamicSummaryQuery");
    }

    public String getBody() {
        return PackXml.xml("DynamicSummaryQueryOnPack", "MemberID", memberId, "VisitorID", visitorId);
    }
}
