/*
 * Parses the reply to claiming a coupon into its flag and text, the coupon's Unid and the other
 * member it is tied to (ID, nickname and IconImage2). Only parse sets the private fields; each
 * becomes an empty string when its tag is missing.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 领取卡券应答：卡券号与卡券对应的对方
 */
public class GenerateCouponToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String unid = "";
    private String beMemberID = "";
    private String beNickname = "";
    private String iconImage2 = "";

    public boolean isSuccess() {
        // Checks by prefix, so extra text after "#SUCCESS#" still means success; the empty default
        // flag means failure.
        return returnFlag.startsWith("#SUCCESS#");
    }

    public String getUnid() {
        return unid;
    }

    public String getBeMemberID() {
        return beMemberID;
    }

    public String getBeNickname() {
        return beNickname;
    }

    public String getIconImage2() {
        return iconImage2;
    }

    public static GenerateCouponToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        GenerateCouponToPack pack = new GenerateCouponToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.unid = f.getOrDefault("Unid", "");
        pack.beMemberID = f.getOrDefault("BeMemberID", "");
        pack.beNickname = f.getOrDefault("BeNickname", "");
        pack.iconImage2 = f.getOrDefault("IconImage2", "");
        return pack;
    }
}
