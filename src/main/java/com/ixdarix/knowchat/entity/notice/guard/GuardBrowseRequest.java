/*
 * Builds the request for one page of a guard list. portName maps the guard type to a port name,
 * and getUrl and getBody both call it, so the URL and the XML root element always name the same
 * port for a given type.
 */
package com.ixdarix.knowchat.entity.notice.guard;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 守护列表分页请求：按守护类型取端口。1-3 为男性的等待守护、正在守护、最近守护，4-5 为女性的等待守护、最近守护。
 * 首页 InitTime 为空、CursorLocation 为 0，之后取上一页应答中的值。
 */
public class GuardBrowseRequest {

    private final String memberID;
    private final String initTime;
    private final int cursorLocation;

    public GuardBrowseRequest(String memberID, String initTime, int cursorLocation) {
        this.memberID = memberID;
        this.initTime = initTime;
        this.cursorLocation = cursorLocation;
    }

    /**
     * Any type outside 1 to 4, such as 5, 0 or -1, falls through to the default and gets the
     * women's latest-guard port.
     */
    static String portName(int guardType) {
        switch (guardType) {
            case 1:
                return "ManGuardWaitBrowse";
            case 2:
                return "ManGuardBeingBrowse";
            case 3:
                return "ManGuardLatestBrowse";
            case 4:
                return "WomanGuardWaitBrowse";
            default:
                return "WomanGuardLatestBrowse";
        }
    }

    public String getUrl(int guardType) {
        return PackXml.portUrl(portName(guardType));
    }

    public String getBody(int guardType) {
        // For type 2 the root element is ManGuardBeingBrowseOnPack, and the cursor is sent as its
        // decimal text.
        return PackXml.xml(portName(guardType) + "OnPack", "MemberID", memberID, "InitTime", initTime,
                "CursorLocation", String.valueOf(cursorLocation));
    }
}
