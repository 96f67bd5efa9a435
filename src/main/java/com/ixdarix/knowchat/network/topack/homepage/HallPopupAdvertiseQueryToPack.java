/*
 * Reads the hall popup ad reply: the flag and request code come from the flat fields, and the ad
 * comes from the first Advertisement element.
 */
package com.ixdarix.knowchat.network.topack.homepage;

import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.network.PackXml;

import java.util.List;
import java.util.Map;

/**
 * 大厅弹窗广告应答：请求代码与广告（没有时为 null）
 */
public class HallPopupAdvertiseQueryToPack {

    public String returnFlag = "";
    public String requestCode = "";
    private Advertisement advertisement;

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public static HallPopupAdvertiseQueryToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        HallPopupAdvertiseQueryToPack pack = new HallPopupAdvertiseQueryToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.requestCode = f.getOrDefault("RequestCode", "");
        // Only the first Advertisement element is used. When there is none, advertisement stays
        // null, so callers of getAdvertisement must check for null even when isSuccess is true.
        List<Map<String, String>> items = PackXml.items(xml, "Advertisement");
        if (!items.isEmpty()) {
            pack.advertisement = Advertisement.from(items.get(0));
        }
        return pack;
    }
}
