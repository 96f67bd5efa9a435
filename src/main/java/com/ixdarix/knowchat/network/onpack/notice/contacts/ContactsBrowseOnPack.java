/*
 * Builds one page request for a contact list; one class serves several ports chosen by the caller,
 * with paging values taken from the previous reply.
 */
package com.ixdarix.knowchat.network.onpack.notice.contacts;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 联系人列表分页查询：port 为 MemberAttentionBrowse、MemberFansBrowse、MemberFriendBrowse 或
 * MemberBlacklistBrowse；InitTime 与 CursorLocation 取上一页应答的值，首页为 "" 与 "0"
 */
public class ContactsBrowseOnPack {

    private final String port;
    private final String memberID;
    private final String initTime;
    private final String cursorLocation;

    public ContactsBrowseOnPack(String port, String memberID, String initTime, String cursorLocation) {
        this.port = port;
        this.memberID = memberID;
        this.initTime = initTime;
        this.cursorLocation = cursorLocation;
    }

    public String getUrl() {
        return PackXml.portUrl(port);
    }

    public String getXml() {
        // The root element is derived from the port, so "MemberFansBrowse" gives
        // "MemberFansBrowseOnPack"; the port string must exactly match a server port name.
        return PackXml.xml(port + "OnPack", "MemberID", memberID, "InitTime", initTime, "CursorLocation", cursorLocation);
    }
}
