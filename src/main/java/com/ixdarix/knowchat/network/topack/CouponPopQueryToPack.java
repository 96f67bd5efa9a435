/*
 * Parses the coupon popup reply: whether to pop up, the coupon's chat count and its deadline. All
 * are kept as raw strings and default to empty when a tag is missing.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 卡券弹窗查询应答：是否弹出（IsPop）、卡券次数与期限
 */
public class CouponPopQueryToPack {

    public String returnFlag = "";
    public String returnText = "";
    public String isPop = "";
    public String chatSum = "";
    public String deadLine = "";

    public boolean isSuccess() {
        // Matches by prefix, so "#SUCCESS#" followed by more text still counts as success, while a
        // flag that is only empty counts as failure.
        return returnFlag.startsWith("#SUCCESS#");
    }

    public static CouponPopQueryToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        CouponPopQueryToPack pack = new CouponPopQueryToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.isPop = f.getOrDefault("IsPop", "");
        pack.chatSum = f.getOrDefault("ChatSum", "");
        pack.deadLine = f.getOrDefault("DeadLine", "");
        return pack;
    }
}
