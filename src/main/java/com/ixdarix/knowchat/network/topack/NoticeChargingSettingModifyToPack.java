/*
 * Parses the reply to a private message price change into its flag, text and the price the server
 * now holds; every tag missing from the reply becomes an empty string.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 私信收费修改结果
 */
public class NoticeChargingSettingModifyToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String noticePrice = "";

    public static NoticeChargingSettingModifyToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        NoticeChargingSettingModifyToPack pack = new NoticeChargingSettingModifyToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.noticePrice = f.getOrDefault("NoticePrice", "");
        return pack;
    }

    public boolean isSuccess() {
        // Exact match on "#SUCCESS#", so extra text after the flag counts as failure.
        return "#SUCCESS#".equals(returnFlag);
    }

    public String getNoticePrice() {
        return noticePrice;
    }
}
