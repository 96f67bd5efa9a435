/*
 * Holds a fixed page request for invitation reward details and renders it as form parameters for
 * the AccountInvitationBrowse port.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请奖励明细的分页查询（表单参数）：月份 yyyyMM，InitTime 与 CursorLocation 取上一页应答的值，首页为 "" 与 0；
 * 应答为 JSON：lstTrade（每页至多 20 条）、initTime、cursorLocation
 */
public class InvitationBrowseParams {

    private final String memberID;
    private final String month;
    private final String initTime;
    private final int cursorLocation;

    public InvitationBrowseParams(String memberID, String month, String initTime, int cursorLocation) {
        this.memberID = memberID;
        this.month = month;
        this.initTime = initTime;
        this.cursorLocation = cursorLocation;
    }

    public String getUrl() {
        return PackXml.portUrl("AccountInvitationBrowse");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("Month", month);
        params.put("InitTime", initTime);
        // The int cursor is sent as text, so the first page's 0 becomes "0" and a cursor of 20
        // becomes "20".
        params.put("CursorLocation", String.valueOf(cursorLocation));
        return params;
    }
}
