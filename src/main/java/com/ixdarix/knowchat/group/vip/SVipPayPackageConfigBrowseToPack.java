package com.ixdarix.knowchat.group.vip;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SVIP 套餐配置查询应答：套餐列表、轮播图、微信支付开关
 */
public class SVipPayPackageConfigBrowseToPack {

    public String returnFlag = "";
    public String weiXinPaySwitch = "";
    public List<String> rollImages = new ArrayList<>();
    public List<SVipPayPackageConfigBean> packages = new ArrayList<>();

    public static SVipPayPackageConfigBrowseToPack parse(String xml) {
        SVipPayPackageConfigBrowseToPack pack = new SVipPayPackageConfigBrowseToPack();
        Map<String, String> fields = PackXml.fields(xml);
        pack.returnFlag = fields.getOrDefault("ReturnFlag", "");
        pack.weiXinPaySwitch = fields.getOrDefault("WeiXinPaySwitch", "");
        for (Map<String, String> image : PackXml.items(xml, "RollImage")) {
            pack.rollImages.add(image.getOrDefault("ImageUrl", ""));
        }
        for (Map<String, String> item : PackXml.items(xml, "Package")) {
            pack.packages.add(SVipPayPackageConfigBean.from(item));
        }
        return pack;
    }
}
