/*
 * Builds the form parameters and URL for the InviteeBrowse port; both values are sent as given,
 * with no null handling.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请人的被邀请人列表与奖励汇总，gender 为 "Female"（荣誉、收入奖励）或 "Male"（注册、通话、充值奖励）
 */
public class InviteesRequest {

    public String memberId;
    public String gender;

    public InviteesRequest(String memberId, String gender) {
        this.memberId = memberId;
        this.gender = gender;
    }

    public String getUrl() {
        return PackXml.portUrl("InviteeBrowse");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("Gender", gender);
        return params;
    }
}
