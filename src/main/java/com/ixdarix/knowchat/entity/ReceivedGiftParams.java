/*
 * Collects the form parameters for one page of received gifts; callers advance page and lastId
 * between requests, while the member, viewer and source stay fixed.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 收到的礼物（分页）：收礼人、查看人、来源种类与编号，页码与上一页最后一条的编号
 */
public class ReceivedGiftParams {

    private final String memberId;
    private final String myMemberId;
    private final String sourceType;
    private final String sourceId;
    public String page = "0";
    public String lastId = "";

    public ReceivedGiftParams(String memberId, String myMemberId, String sourceType, String sourceId) {
        // Null IDs become empty strings, so the form carries no null for these three; sourceType
        // is stored as given and may still be null.
        this.memberId = memberId == null ? "" : memberId;
        this.myMemberId = myMemberId == null ? "" : myMemberId;
        this.sourceType = sourceType;
        this.sourceId = sourceId == null ? "" : sourceId;
    }

    public String getUrl() {
        return PackXml.portUrl("ReceivedGiftBrowse");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("ViewerID", myMemberId);
        params.put("SourceType", sourceType);
        params.put("SourceID", sourceId);
        // page and lastId are public and can be set back to null, so they are defaulted again
        // here: a null page sends "0" and a null lastId sends an empty string.
        params.put("Page", page == null ? "0" : page);
        params.put("LastID", lastId == null ? "" : lastId);
        return params;
    }
}
