/*
 * Builds the post-list browse call, where one type string prefixes both the port and the pack
 * name. For example, "NearBy" gives port "NearByDynamicBrowse" and root
 * "NearByDynamicBrowseOnPack". The fields are fixed at construction, so one instance can serve any
 * type.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 动态列表请求：类型（NearBy 附近、Newest 最新、Attention 关注 …）决定端口与报文名；
 * 带本人位置、翻页游标与首次加载时间
 */
public class DynamicBrowseRequest {

    private final String memberID;
    private final String lat;
    private final String lon;
    private final int cursorLocation;
    private final String initTime;

    public DynamicBrowseRequest(String memberID, String lat, String lon, int cursorLocation, String initTime) {
        this.memberID = memberID;
        this.lat = lat;
        this.lon = lon;
        this.cursorLocation = cursorLocation;
        this.initTime = initTime;
    }

    public String getUrl(String dynamicType) {
        return PackXml.portUrl(dynamicType + "DynamicBrowse");
    }

    public String getBody(String dynamicType) {
        // The cursor is sent as decimal text, and a null initTime is sent as empty. memberID, lat
        // and lon go through unchanged, with no null substitution.
        return PackXml.xml(dynamicType + "DynamicBrowseOnPack", "MemberID", memberID, "Lat", lat, "Lon", lon,
                "CursorLocation", String.valueOf(cursorLocation), "InitTime", initTime == null ? "" : initTime);
    }
}
