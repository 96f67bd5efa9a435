/*
 * Sends a comment on a post, or a reply to a comment, to the DynamicCommentIncrease port. The same
 * seven fields go out either as form parameters or as an XML pack.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论动态（旧版）：动态、发布者、内容、评论人，回复时带被回复人、被回复评论与其内容
 */
public class AddCommentRequest {

    /**
     * The fields are public and are read at send time, so changing one after construction changes
     * what is sent.
     */
    public String dynamicID, dmMemberID, content, memberID, beMemberID, beDCID, beContent;

    public AddCommentRequest(String dynamicID, String dmMemberID, String content, String memberID,
                             String beMemberID, String beDCID, String beContent) {
        this.dynamicID = dynamicID;
        this.dmMemberID = dmMemberID;
        this.content = content;
        this.memberID = memberID;
        this.beMemberID = beMemberID;
        this.beDCID = beDCID;
        this.beContent = beContent;
    }

    public String getUrl() {
        return PackXml.portUrl("DynamicCommentIncrease");
    }

    /**
     * HashMap keeps no order and accepts null values, so the reply fields of a plain comment may
     * be null here.
     */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("DynamicID", dynamicID);
        params.put("DmMemberID", dmMemberID);
        params.put("MemberID", memberID);
        params.put("Content", content);
        params.put("BeMemberID", beMemberID);
        params.put("BeDCID", beDCID);
        params.put("BeContent", beContent);
        return params;
    }

    /**
     * The pack lists MemberID before Content, which differs from the constructor's argument order.
     */
    public String toRequestBody() {
        return PackXml.xml("DynamicCommentIncreaseOnPack", "DynamicID", dynamicID, "DmMemberID", dmMemberID,
                "MemberID", memberID, "Content", content, "BeMemberID", beMemberID, "BeDCID", beDCID, "BeContent", beContent);
    }
}
