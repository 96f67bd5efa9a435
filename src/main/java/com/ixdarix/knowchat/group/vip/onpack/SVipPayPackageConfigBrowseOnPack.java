package com.ixdarix.knowchat.group.vip.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * SVIP 套餐配置查询
 */
public class SVipPayPackageConfigBrowseOnPack {

    public String memberID;

    public SVipPayPackageConfigBrowseOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getSVipPayPackageConfigBrowseUrl() {
        return PackXml.portUrl("SVipPayPackageConfigBrowse");
    }

    public String getXml() {
        return PackXml.xml("SVipPayPackageConfigBrowseOnPack", "MemberID", memberID);
    }
}
