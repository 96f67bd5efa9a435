/*
 * Builds the hall popup advert query for one ad slot, sent as the Function tag.
 */
package com.ixdarix.knowchat.network.onpack.homepage;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 大厅弹窗广告查询，按广告位（Function）
 */
public class HallPopupAdvertiseQueryOnPack {

    public String function = "";

    public HallPopupAdvertiseQueryOnPack(String function) {
        this.function = function;
    }

    public String getUrl() {
        return PackXml.portUrl("HallPopupAdvertiseQuery");
    }

    public String getXml() {
        return PackXml.xml("HallPopupAdvertiseQueryOnPack", "Function", function);
    }

    /** 请求代码，随应答带回 */
    public String getRequestCode() {
        // The slot is appended, so function "2" gives "HallPopupAdvertiseQuery_2", and replies for
        // different slots get different codes.
        return "HallPopupAdvertiseQuery_" + function;
    }
}
