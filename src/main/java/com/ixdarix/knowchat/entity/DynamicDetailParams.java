/*
 * Builds the detail request map: post owner, viewer, post ID, and the last gift and praise IDs as
 * paging cursors. null becomes "", and getParams returns the live map.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态详情：发布者、查看人、动态编号，以及礼物与点赞的首页游标
 */
public class DynamicDetailParams {

    private final Map<String, String> params = new HashMap<>();

    public DynamicDetailParams(String memberId, String myMemberId, String dynamicId, String giftLastId, String praiseLastId) {
        params.put("MemberID", nz(memberId));
        // The caller's own ID goes out under the key ViewerID, not MemberID.
        params.put("ViewerID", nz(myMemberId));
        params.put("DynamicID", nz(dynamicId));
        params.put("GiftLastID", nz(giftLastId));
        params.put("PraiseLastID", nz(praiseLastId));
    }

    static String nz(String value) {
        return value == null ? "" : value;
    }

    public String getUrl() {
        return PackXml.portUrl("DynamicDetailBrowse");
    }

    public Map<String, String> getParams() {
        return params;
    }
}
