/*
 * Pairs a member ID with feedback text and renders them as the FeedbackIncreaseOnPack XML body
 * sent to the FeedbackIncrease port URL.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 意见反馈提交
 */
public class FeedbackRequest {

    public String memberID;
    public String content;

    public FeedbackRequest(String memberID, String content) {
        this.memberID = memberID;
        this.content = content;
    }

    public String getUrl() {
        return PackXml.portUrl("FeedbackIncrease");
    }

    public String getRequestBody() {
        return PackXml.xml("FeedbackIncreaseOnPack", "MemberID", memberID, "Content", content);
    }
}
