/*
 * Builds one page request for a module's detail list: the LayerDetailDataBrowse port URL and an
 * XML body with the detail ID, member ID, page number and Filed value.
 */
package com.ixdarix.knowchat.activity.dynamic.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 私人订制模块详情（分页）
 */
public class LayerDetailDataBrowseOnPack {

    public String detailID = "";
    public String memberID = "";
    /**
     * All four fields are public and read at getXml time, so a change made before that call goes
     * into the body.
     */
    public String pageNo = "";
    public String filed = "";

    public LayerDetailDataBrowseOnPack(String detailID, String memberID, String pageNo, String filed) {
        this.detailID = detailID;
        this.memberID = memberID;
        this.pageNo = pageNo;
        this.filed = filed;
    }

    public String getLayerDetailDataBrowseUrl() {
        return PackXml.portUrl("LayerDetailDataBrowse");
    }

    public String getXml() {
        return PackXml.xml("LayerDetailDataBrowseOnPack", "DetailID", detailID, "MemberID", memberID, "PageNo", pageNo, "Filed", filed);
    }
}
