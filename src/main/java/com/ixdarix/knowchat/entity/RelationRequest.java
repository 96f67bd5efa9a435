/*
 * Builds follow and unfollow requests between the member and another member, either as form
 * parameters or as XML bodies.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注关系：本人（memberID）关注或取消关注对方（beMemberID）
 */
public class RelationRequest {

    public String beMemberID;
    public String memberID;

    public RelationRequest(String beMemberID, String memberID) {
        this.beMemberID = beMemberID;
        this.memberID = memberID;
    }

    public String getFollowUrl() {
        return PackXml.portUrl("MemberAttentionIncrease");
    }

    public Map<String, String> getFollowParams() {
        // Follow and cancel send identical parameters; only the chosen URL tells the server which
        // action to perform.
        return params();
    }

    public String getCancelUrl() {
        return PackXml.portUrl("MemberAttentionDecrease");
    }

    public Map<String, String> getCancelParams() {
        return params();
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("BeMemberID", beMemberID);
        return params;
    }

    /** 同 getFollowUrl */
    public String getAttentionUrl() {
        // getAttentionUrl and getFollowUrl give the same URL, so the XML path and the form path
        // reach the same action.
        return getFollowUrl();
    }

    public String getAttentionBody() {
        // The XML forms mirror the map forms field for field, each under an OnPack root named
        // after its action.
        return PackXml.xml("MemberAttentionIncreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }

    public String getCancelBody() {
        return PackXml.xml("MemberAttentionDecreaseOnPack", "MemberID", memberID, "BeMemberID", beMemberID);
    }
}
