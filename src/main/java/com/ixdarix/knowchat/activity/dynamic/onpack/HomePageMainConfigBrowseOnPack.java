/*
 * Builds the home-page config request: the HomePageMainConfigBrowse port URL and an XML body
 * carrying the member ID as it stands when getXml is called.
 */
package com.ixdarix.knowchat.activity.dynamic.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 首页模块配置查询
 */
public class HomePageMainConfigBrowseOnPack {

    public String memberID = "";

    public HomePageMainConfigBrowseOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getHomePageMainConfigBrowseUrl() {
        return PackXml.portUrl("HomePageMainConfigBrowse");
    }

    public String getXml() {
        return PackXml.xml("HomePageMainConfigBrowseOnPack", "MemberID", memberID);
    }
}
