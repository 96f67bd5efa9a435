/*
 * The member ID is set through a setter, starts empty, and is the only element of the
 * PrivateStoryBrowse XML body.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 情感故事查询
 */
public class PrivateStoryBrowseOnPack {

    private String memberID = "";

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("PrivateStoryBrowse");
    }

    public String getXml() {
        return PackXml.xml("PrivateStoryBrowseOnPack", "MemberID", memberID);
    }
}
