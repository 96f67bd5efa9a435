/*
 * Builds the AdvertisementQuery request for one member and one ad slot, and parses the reply into
 * Advertisement objects, dropping any whose isValid is false.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告位查询（AdvertiseType 如 RecommendAdvertise），应答为广告列表
 */
public class AdvertisementQueryPack {

    public String memberID;
    public String advertiseType;

    public AdvertisementQueryPack(String memberID, String advertiseType) {
        this.memberID = memberID;
        this.advertiseType = advertiseType;
    }

    public String getUrl() {
        return PackXml.portUrl("AdvertisementQuery");
    }

    public String getXml() {
        return PackXml.xml("AdvertisementQueryPack", "MemberID", memberID, "AdvertiseType", advertiseType);
    }

    /** 应答中的有效广告 */
    public static List<Advertisement> parse(String xml) {
        // Returns an empty list, not null, when no item passes; the kept ads stay in the order the
        // reply lists them.
        List<Advertisement> list = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "Advertisement")) {
            Advertisement adv = Advertisement.from(item);
            if (adv.isValid()) {
                list.add(adv);
            }
        }
        return list;
    }
}
