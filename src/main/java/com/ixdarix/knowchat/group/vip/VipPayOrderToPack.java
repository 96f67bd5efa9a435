package com.ixdarix.knowchat.group.vip;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * VIP/SVIP 下单应答：支付宝订单串、微信 wap 支付地址或微信 SDK 支付参数
 */
public class VipPayOrderToPack {

    public String returnFlag = "";
    public String returnText = "";
    public String orderID = "";
    public String orderInfo = "";
    public String payUrl = "";
    public String appID = "";
    public String partnerID = "";
    public String prepayID = "";
    public String packageValue = "";
    public String nonceStr = "";
    public String timeStamp = "";
    public String sign = "";

    public static VipPayOrderToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        VipPayOrderToPack pack = new VipPayOrderToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.orderID = f.getOrDefault("OrderID", "");
        pack.orderInfo = f.getOrDefault("OrderInfo", "");
        pack.payUrl = f.getOrDefault("PayUrl", "");
        pack.appID = f.getOrDefault("AppID", "");
        pack.partnerID = f.getOrDefault("PartnerID", "");
        pack.prepayID = f.getOrDefault("PrepayID", "");
        pack.packageValue = f.getOrDefault("Package", "");
        pack.nonceStr = f.getOrDefault("NonceStr", "");
        pack.timeStamp = f.getOrDefault("TimeStamp", "");
        pack.sign = f.getOrDefault("Sign", "");
        return pack;
    }

    public boolean isSuccess() {
        return "#SUCCESS#".equals(returnFlag);
    }
}
