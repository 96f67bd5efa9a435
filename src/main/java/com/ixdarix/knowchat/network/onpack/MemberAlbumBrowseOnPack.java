/*
 * Mutable filter set for one list request: callers set only what they need, then take the URL and
 * the XML body. getXml always writes all nine fields in a fixed order, so unset ones go out with
 * their defaults.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 服务列表查询：列表类型（0 推荐、4 城市、2 活跃、1 新人）、性别、地区、通话方式、价格区间与分页起点；
 * 应答为 JSON
 */
public class MemberAlbumBrowseOnPack {

    private String memberID = "";
    private String browseType = "";
    /**
     * Gender, region type, region name and call type start at "All" until a setter replaces them.
     */
    private String gender = "All";
    private String regionType = "All";
    private String regionName = "All";
    private String callType = "All";
    /**
     * Price range and start index default to "0" rather than "All". Paging forward means setting a
     * new start index before building the next body.
     */
    private String priceRange = "0";
    private String startIndex = "0";
    /**
     * Dialer type starts empty and, like every field, is still sent as an empty element when it is
     * not set.
     */
    private String dialerType = "";

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setBrowseType(String browseType) {
        this.browseType = browseType;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRegionType(String regionType) {
        this.regionType = regionType;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public void setDialerType(String dialerType) {
        this.dialerType = dialerType;
    }

    public String getMemberAlbumBrowseUrl() {
        return PackXml.portUrl("MemberAlbumBrowse");
    }

    public String getXml() {
        return PackXml.xml("MemberAlbumBrowseOnPack", "MemberID", memberID, "BrowseType", browseType,
                "Gender", gender, "RegionType", regionType, "RegionName", regionName, "CallType", callType,
                "PriceRange", priceRange, "StartIndex", startIndex, "DialerType", dialerType);
    }
}
