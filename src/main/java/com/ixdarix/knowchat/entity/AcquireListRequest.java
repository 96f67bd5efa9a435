/*
 * Requests one page of the order list and reads the reply. The list pages from two separate start
 * ids. Each reply gives the start ids for the next page, and the caller passes them to a new
 * request.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 抢聊订单列表查询：从两个分页起点（普通价、高价订单）之后取开放中的订单
 */
public class AcquireListRequest {

    public String memberID;
    public String startUnitCallID;
    public String startHigherCallID;

    /** 应答：结果、订单与下一页的起点 */
    public String returnFlag = "";
    public List<AcquireChat> acquireList = new ArrayList<>();
    public String nextUnitCallID = "";
    public String nextHigherCallID = "";

    public AcquireListRequest(String memberID, String startUnitCallID, String startHigherCallID) {
        this.memberID = memberID;
        this.startUnitCallID = startUnitCallID;
        this.startHigherCallID = startHigherCallID;
    }

    /**
     * Used only by parse, so the request fields of a parsed reply stay null.
     */
    private AcquireListRequest() {
    }

    public String getRequestUrl() {
        return PackXml.portUrl("AcquireChatList");
    }

    public String getRequestBody() {
        return PackXml.xml("AcquireChatListOnPack", "MemberID", memberID, "StartUnitCallID", startUnitCallID,
                "StartHigherCallID", startHigherCallID);
    }

    public static AcquireListRequest parse(String xml) {
        AcquireListRequest reply = new AcquireListRequest();
        Map<String, String> f = PackXml.fields(xml);
        reply.returnFlag = f.getOrDefault("ReturnFlag", "");
        // The next page's start ids come back under the same field names the request sends.
        reply.nextUnitCallID = f.getOrDefault("StartUnitCallID", "");
        reply.nextHigherCallID = f.getOrDefault("StartHigherCallID", "");
        // The items are added in reply order. Any duplicates by orderID are kept, because the list
        // is a List and not a Set.
        for (Map<String, String> item : PackXml.items(xml, "AcquireChat")) {
            reply.acquireList.add(AcquireChat.from(item));
        }
        return reply;
    }
}
