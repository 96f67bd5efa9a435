/*
 * Posts a new comment. getUrl gives the DynamicCommentIncrease port, and getBody wraps the four
 * constructor values in DynamicCommentIncreaseOnPack. dmMemberID is sent as DmMemberID and
 * memberID as MemberID. The values are passed exactly as given, with no null replacement.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 评论动态：动态编号、发布者、评论人与内容
 */
public class DynamicCommentRequest {

    private final String dynamicID;
    private final String dmMemberID;
    private final String memberID;
    private final String content;

    public DynamicCommentRequest(String dynamicID, String dmMemberID, String memberID, String content) {
        this.dynamicID = dynamicID;
        this.dmMemberID = dmMemberID;
        this.memberID = memberID;
        this.content = content;
    }

    public String getUrl() {
        return PackXml.portUrl("DynamicCommentIncrease");
    }

    public String getBody() {
        return PackXml.xml("DynamicCommentIncreaseOnPack", "DynamicID", dynamicID, "DmMemberID", dmMemberID,
                "MemberID", memberID, "Content", content);
    }
}
