/*
 * Turns five string inputs into the NearbyPeopleBrowse URL and a form-parameter map keyed
 * MemberID, PageIndex, Longitude, Latitude and Gender.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近的人：本人（userKey）所在经纬度附近、按性别筛选（Male、Female、All）的一页，页码从 "0" 起
 */
public class NearbyRequest {

    public String userKey;
    public String pageIndex;
    public String longitude;
    public String latitude;
    public String gender;

    public NearbyRequest(String userKey, String pageIndex, String longitude, String latitude, String gender) {
        this.userKey = userKey;
        this.pageIndex = pageIndex;
        this.longitude = longitude;
        this.latitude = latitude;
        this.gender = gender;
    }

    public String getUrl() {
        return PackXml.portUrl("NearbyPeopleBrowse");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", userKey);
        params.put("PageIndex", pageIndex);
        // A null longitude or latitude is sent as an empty string; the other three values go into
        // the map as given.
        params.put("Longitude", longitude == null ? "" : longitude);
        params.put("Latitude", latitude == null ? "" : latitude);
        params.put("Gender", gender);
        return params;
    }
}
