/*
 * Builds the random-avatar browse request for a member and turns the reply into a list of avatar
 * addresses.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 随机女神头像查询（找女神页展示用）
 */
public class RandIconImageRequest {

    private final String memberID;

    public RandIconImageRequest(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("RandIconImageBrowse");
    }

    public String toPack() {
        return PackXml.xml("RandIconImageBrowseOnPack", "MemberID", memberID);
    }

    /** 应答中的头像地址 */
    public static List<String> parse(String xml) {
        List<String> images = new ArrayList<>();
        // Each RandIcon element yields one entry, in reply order. An element without IconImage
        // adds an empty string rather than being skipped, so the list size equals the element
        // count.
        for (Map<String, String> item : PackXml.items(xml, "RandIcon")) {
            images.add(item.getOrDefault("IconImage", ""));
        }
        return images;
    }
}
