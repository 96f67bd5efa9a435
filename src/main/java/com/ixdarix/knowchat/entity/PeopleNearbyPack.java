/*
 * Holds a nearby-people query whose gender, position and page are set after construction, and
 * renders it as a form map for PeopleNearbyBrowse.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近的人请求：本人、位置、性别筛选（"" 为不限）与页码
 */
public class PeopleNearbyPack {

    private final String memberID;
    public String gender = "";
    public String lat = "";
    public String lon = "";
    public int page;

    public PeopleNearbyPack(String memberID) {
        this.memberID = memberID;
    }

    public boolean hasLocation() {
        // Both lat and lon must be non-empty, so a position with only one of them set counts as
        // having no location.
        return !lat.isEmpty() && !lon.isEmpty();
    }

    public String getUrl() {
        return PackXml.portUrl("PeopleNearbyBrowse");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("Gender", gender);
        params.put("Lat", lat);
        params.put("Lon", lon);
        // page starts at 0 and is sent as its decimal string, so page 2 is sent as "2".
        params.put("Page", String.valueOf(page));
        return params;
    }
}
