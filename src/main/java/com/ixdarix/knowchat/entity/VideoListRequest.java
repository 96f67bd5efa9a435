/*
 * Describes one page of the short-video list. The constructor fixes the member, start index and
 * optional region. Each call then takes a type that chooses both the port name and whether region
 * fields are added.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 小视频列表请求（表单参数，应答为 JSON）：type 为 "" 全部、"Recommend" 推荐、"Region" 同城
 */
public class VideoListRequest {

    /**
     * Every request asks for ten items through the PageSize field.
     */
    public static final int PAGE_SIZE = 10;

    private final String memberId;
    private final int startIndex;
    private final String province;
    private final String cityCode;

    public VideoListRequest(String memberId, int startIndex) {
        this(memberId, startIndex, "", "");
    }

    public VideoListRequest(String memberId, int startIndex, String province, String cityCode) {
        this.memberId = memberId;
        this.startIndex = startIndex;
        // A null province or city becomes an empty string, so the Region form fields are never
        // null.
        this.province = province == null ? "" : province;
        this.cityCode = cityCode == null ? "" : cityCode;
    }

    public String getUrl(String type) {
        // The type is spliced into the port name: "" gives VideoBrowse, "Recommend" gives
        // VideoRecommendBrowse and "Region" gives VideoRegionBrowse.
        return PackXml.portUrl("Video" + type + "Browse");
    }

    public Map<String, String> getParams(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("StartIndex", String.valueOf(startIndex));
        params.put("PageSize", String.valueOf(PAGE_SIZE));
        // Only the Region type adds Province and CityCode. The other types send just the member,
        // the start index and the page size.
        if ("Region".equals(type)) {
            params.put("Province", province);
            params.put("CityCode", cityCode);
        }
        return params;
    }
}
