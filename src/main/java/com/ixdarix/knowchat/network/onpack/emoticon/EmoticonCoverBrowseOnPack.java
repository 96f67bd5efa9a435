/*
 * Builds the request for the emoticon covers available to one member; the URL getter names the
 * EmoticonCoverBrowse port, and getXml sends the member ID.
 */
package com.ixdarix.knowchat.network.onpack.emoticon;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 表情封面查询
 */
public class EmoticonCoverBrowseOnPack {

    public String memberID = "";

    public EmoticonCoverBrowseOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getEmoticonCoverBrowseUrl() {
        return PackXml.portUrl("EmoticonCoverBrowse");
    }

    public String getXml() {
        return PackXml.xml("EmoticonCoverBrowseOnPack", "MemberID", memberID);
    }
}
