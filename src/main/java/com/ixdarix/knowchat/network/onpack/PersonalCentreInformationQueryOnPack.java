/*
 * Wraps one member ID into the PersonalCentreInformationQuery URL and a single-element XML body; a
 * null ID is sent as an empty element.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 个人中心资料查询
 */
public class PersonalCentreInformationQueryOnPack {

    public String memberID;

    public PersonalCentreInformationQueryOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("PersonalCentreInformationQuery");
    }

    public String getXml() {
        return PackXml.xml("PersonalCentreInformationQueryOnPack", "MemberID", memberID);
    }
}
