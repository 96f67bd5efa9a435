/*
 * Builds the request that syncs memo names changed after a given timestamp: a port URL and an XML
 * body carrying the member ID and that timestamp.
 */
package com.ixdarix.knowchat.group.remarkname;

import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.utils.XmlUtils;

import java.util.UUID;

/**
 * 备注名同步请求：取本地最新时间戳之后修改的备注名
 */
public class MemoNameBrowseOnPack {

    private final String memberID;
    private final long newestTimeStamp;

    public MemoNameBrowseOnPack(String memberID, long newestTimeStamp) {
        this.memberID = memberID;
        this.newestTimeStamp = newestTimeStamp;
    }

    public String getMemoNameBrowseUrl() {
        // A new Unid is made on every call from a random UUID with its dashes removed and
        // upper-cased, so two calls give different URLs.
        String unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" + unid + "&Port=MemoNameBrowse";
    }

    public String getXml() {
        // The member ID is escaped for XML; the timestamp is a long written as digits, so it needs
        // no escaping.
        return "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
                + "<MemoNameBrowseOnPack>"
                + "<MemberID>" + XmlUtils.escape(memberID) + "</MemberID>"
                + "<NewestTimeStamp>" + newestTimeStamp + "</NewestTimeStamp>"
                + "</MemoNameBrowseOnPack>";
    }
}
