/*
 * Builds an AdvertisementQuery request whose AdvertiseType is the load type given to the
 * constructor.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.PackXml;

/**
 * 旧主界面的弹窗广告：按加载时机（"NewVersion" 新版本首次启动、"EveryLoad" 每天首次启动）查询
 */
public class AdvertisementRequest {

    private final String loadType;

    public AdvertisementRequest(String loadType) {
        this.loadType = loadType;
    }

    public String getUrl() {
        return PackXml.portUrl("AdvertisementQuery");
    }

    public String getBody() {
        // The member id is read from UserManager each time a body is built, so a body built after
        // login differs from one built before.
        return PackXml.xml("AdvertisementQueryPack", "MemberID", UserManager.getMemberId(), "AdvertiseType", loadType);
    }
}
