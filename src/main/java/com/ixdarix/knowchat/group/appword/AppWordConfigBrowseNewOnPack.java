/*
 * Request pack for the app-word configuration query. It supplies the AppWordConfigBrowseNew
 * endpoint URL and an XML body carrying MemberID.
 */
package com.ixdarix.knowchat.group.appword;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 文案配置查询
 */
public class AppWordConfigBrowseNewOnPack {

    public String memberID;

    public AppWordConfigBrowseNewOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getAppWordConfigBrowseNewUrl() {
        return PackXml.portUrl("AppWordConfigBrowseNew");
    }

    public String getXml() {
        // The XML is built on each call, so a later change to memberID is reflected in the next
        // request.
        return PackXml.xml("AppWordConfigBrowseNewOnPack", "MemberID", memberID);
    }
}
