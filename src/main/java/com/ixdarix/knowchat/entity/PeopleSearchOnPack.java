/*
 * Adds search filters to paged browsing for the PeopleSearch port, while keeping the cursor and
 * initTime handling of PagedBrowseOnPack.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 人物搜索一页的请求：昵称、地区（regionType 为 Province 或 City 与其名称）、性别、年龄段、是否提供陪聊
 */
public class PeopleSearchOnPack extends PagedBrowseOnPack {

    public String nickname = "";
    public String regionType = "";
    public String regionName = "";
    public String gender = "";
    public String ages = "";
    public String provideChatYesNo = "";

    public PeopleSearchOnPack(String memberID) {
        super("PeopleSearch", memberID);
    }

    @Override
    public String getRequestBody() {
        // Overrides the base body to put the six filter fields between MemberID and the paging
        // fields. Empty filters are still passed to PackXml.xml along with the rest.
        return PackXml.xml("PeopleSearchOnPack", "MemberID", memberID, "Nickname", nickname, "RegionType", regionType,
                "RegionName", regionName, "Gender", gender, "Ages", ages, "ProvideChatYesNo", provideChatYesNo,
                "CursorLocation", cursorLocation, "InitTime", initTime);
    }
}
