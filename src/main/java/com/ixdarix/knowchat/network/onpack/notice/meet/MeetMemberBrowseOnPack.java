/*
 * Builds the request for members one can meet, sending only the member ID to the MeetMemberBrowse
 * port.
 */
package com.ixdarix.knowchat.network.onpack.notice.meet;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 拉取可见面用户
 */
public class MeetMemberBrowseOnPack {

    private final String memberID;

    public MeetMemberBrowseOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MeetMemberBrowse");
    }

    public String getXml() {
        return PackXml.xml("MeetMemberBrowseOnPack", "MemberID", memberID);
    }
}
