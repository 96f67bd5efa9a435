/*
 * Builds the PictureCommentBrowseOnPack body from four strings fixed at construction.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 查看照片的评价：请求时间、动态、查看人、发布者
 */
public class BrowseCommentRequest {

    private final String time, dynamicID, memberID, toMemberID;

    public BrowseCommentRequest(String time, String dynamicID, String memberID, String toMemberID) {
        this.time = time;
        this.dynamicID = dynamicID;
        this.memberID = memberID;
        this.toMemberID = toMemberID;
    }

    public String getUrl() {
        return PackXml.portUrl("PictureCommentBrowse");
    }

    public String toRequestBody() {
        // The viewer is sent as MemberID and the poster as ToMemberID; time is sent as given, with
        // no formatting.
        return PackXml.xml("PictureCommentBrowseOnPack", "RequestTime", time, "DynamicID", dynamicID,
                "MemberID", memberID, "ToMemberID", toMemberID);
    }
}
