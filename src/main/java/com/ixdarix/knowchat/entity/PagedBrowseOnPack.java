/*
 * Base request for cursor-paged lists, where the subclass picks the port. Both paging fields start
 * empty, for the first page. nextPage copies the cursor and initTime from a reply to move to the
 * next page, and resetPaging clears them to start over.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 交友列表一页的请求：本人编号，以及上一页应答给的光标与首页查询时间（首页为空）
 */
public class PagedBrowseOnPack {

    public final String memberID;
    public String cursorLocation = "";
    public String initTime = "";
    private final String port;

    PagedBrowseOnPack(String port, String memberID) {
        this.port = port;
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl(port);
    }

    public String getRequestBody() {
        // The XML root is the port name plus "OnPack"; for example, port "MemberFansBrowse" gives
        // root "MemberFansBrowseOnPack".
        return PackXml.xml(port + "OnPack", "MemberID", memberID, "CursorLocation", cursorLocation, "InitTime", initTime);
    }

    /** 接着这一页的应答取下一页 */
    public void nextPage(PagedBrowseToPack toPack) {
        cursorLocation = toPack.cursorLocation;
        initTime = toPack.initTime;
    }

    /** 从第一页重新开始 */
    public void resetPaging() {
        cursorLocation = "";
        initTime = "";
    }
}
