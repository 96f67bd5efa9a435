/*
 * Builds the VipPayPackageConfigBrowse request for one member. getXml wraps the member id in a
 * pack of the same name.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * VIP 套餐配置查询
 */
public class VipPayPackageConfigBrowseOnPack {

    public String memberID;

    public VipPayPackageConfigBrowseOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("VipPayPackageConfigBrowse");
    }

    public String getXml() {
        return PackXml.xml("VipPayPackageConfigBrowseOnPack", "MemberID", memberID);
    }
}
