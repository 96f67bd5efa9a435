/*
 * Fixes a member, a longitude, a latitude and a cursor at construction, and turns them into the
 * NearbyPeopleBrowse URL and an XML body.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 附近的人（分页）：本人、经纬度与游标
 */
public class NearbyPeopleBrowsePack {

    private final String memberID;
    private final String lon;
    private final String lat;
    private final int cursorLocation;

    public NearbyPeopleBrowsePack(String memberID, String lon, String lat, int cursorLocation) {
        this.memberID = memberID;
        this.lon = lon;
        this.lat = lat;
        this.cursorLocation = cursorLocation;
    }

    public String getUrl() {
        return PackXml.portUrl("NearbyPeopleBrowse");
    }

    public String getBody() {
        // The int cursor is sent as its decimal string, so a cursor of 20 becomes "20"; the
        // coordinates are passed through unchanged.
        return PackXml.xml("NearbyPeopleBrowseOnPack", "MemberID", memberID, "Lon", lon, "Lat", lat,
                "CursorLocation", String.valueOf(cursorLocation));
    }
}
