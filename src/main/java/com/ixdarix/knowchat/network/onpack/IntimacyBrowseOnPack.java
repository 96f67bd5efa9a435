/*
 * One member ID serves both list ports. The caller picks the male or female URL, each built with a
 * fresh Unid, while the XML body is the same for either.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 亲密关系列表请求：男性与女性各用一个端口
 */
public class IntimacyBrowseOnPack {

    private final String memberID;

    public IntimacyBrowseOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getMaleIntimacyBrowseUrl() {
        return PackXml.portUrl("MaleIntimacyBrowse");
    }

    public String getFemaleIntimacyBrowseUrl() {
        return PackXml.portUrl("FemaleIntimacyBrowse");
    }

    public String getXml() {
        return PackXml.xml("IntimacyBrowseOnPack", "MemberID", memberID);
    }
}
