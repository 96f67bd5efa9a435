/*
 * Reads the VIP package reply into a flag, a switch and two lists. Top-level fields come from
 * PackXml.fields. Each RollImage item and each Package item becomes one list entry, in the order
 * PackXml.items returns them.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VIP 套餐配置查询应答：套餐列表、轮播图、微信支付开关
 */
public class VipPayPackageConfigBrowseToPack {

    public String returnFlag = "";
    public String weiXinPaySwitch = "";
    /**
     * The lists start empty and are never null, so a reply with no items yields empty lists.
     */
    public List<String> rollImages = new ArrayList<>();
    public List<VipPayPackageConfig> packages = new ArrayList<>();

    public static VipPayPackageConfigBrowseToPack parse(String xml) {
        VipPayPackageConfigBrowseToPack pack = new VipPayPackageConfigBrowseToPack();
        Map<String, String> fields = PackXml.fields(xml);
        pack.returnFlag = fields.getOrDefault("ReturnFlag", "");
        pack.weiXinPaySwitch = fields.getOrDefault("WeiXinPaySwitch", "");
        for (Map<String, String> image : PackXml.items(xml, "RollImage")) {
            // An image item without ImageUrl still adds an empty string, so rollImages keeps
            // exactly one entry per RollImage item.
            pack.rollImages.add(image.getOrDefault("ImageUrl", ""));
        }
        for (Map<String, String> item : PackXml.items(xml, "Package")) {
            // Each Package item makes a new config with selected false, and any missing tag in it
            // becomes an empty string.
            VipPayPackageConfig config = new VipPayPackageConfig();
            config.months = item.getOrDefault("Months", "");
            config.price = item.getOrDefault("Price", "");
            config.originalPrice = item.getOrDefault("OriginalPrice", "");
            config.payTypeSlogan = item.getOrDefault("PayTypeSlogan", "");
            config.weiXinPayShow = item.getOrDefault("WeiXinPayShow", "");
            pack.packages.add(config);
        }
        return pack;
    }
}
