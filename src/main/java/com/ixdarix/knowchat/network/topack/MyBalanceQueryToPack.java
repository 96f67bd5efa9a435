/*
 * Parses the balance reply into the return flag and text, the total account balance, and the free
 * dial and free pick-up times. All values stay strings and default to empty, so callers must
 * handle "" before treating them as numbers.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 余额与免费时长
 */
public class MyBalanceQueryToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String accountBalanceTotal = "";
    private String freeDialTime = "";
    private String freePickTime = "";

    public static MyBalanceQueryToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        MyBalanceQueryToPack pack = new MyBalanceQueryToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.accountBalanceTotal = f.getOrDefault("AccountBalanceTotal", "");
        // The two free times come from separate tags and are kept apart; one can be present while
        // the other is missing and empty.
        pack.freeDialTime = f.getOrDefault("FreeDialTime", "");
        pack.freePickTime = f.getOrDefault("FreePickTime", "");
        return pack;
    }

    public boolean isSuccess() {
        // Needs the exact flag "#SUCCESS#"; a flag with extra text counts as failure here.
        return "#SUCCESS#".equals(returnFlag);
    }

    public String getAccountBalanceTotal() {
        return accountBalanceTotal;
    }

    public String getFreeDialTime() {
        return freeDialTime;
    }

    public String getFreePickTime() {
        return freePickTime;
    }
}
