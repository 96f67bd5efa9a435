/*
 * Builds the module-list request: the LayerMainDataBrowse port URL and an XML body with the member
 * ID and module code, read from the public fields each time getXml runs.
 */
package com.ixdarix.knowchat.activity.dynamic.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 私人订制模块列表查询
 */
public class LayerMainDataBrowseOnPack {

    public String memberID = "";
    public String moudleCode = "";

    public LayerMainDataBrowseOnPack(String memberID, String moudleCode) {
        this.memberID = memberID;
        this.moudleCode = moudleCode;
    }

    public String getLayerMainDataBrowseUrl() {
        return PackXml.portUrl("LayerMainDataBrowse");
    }

    public String getXml() {
        return PackXml.xml("LayerMainDataBrowseOnPack", "MemberID", memberID, "MoudleCode", moudleCode);
    }
}
