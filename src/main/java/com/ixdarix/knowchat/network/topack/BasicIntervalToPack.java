/*
 * Holds a price range reply: return flag and text, default price, the role's maximum price, and
 * the list of selectable prices. Subclass parse methods create an instance and call read once, and
 * the getters then return what it stored.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收费价格区间：可选价格、默认价格与当前角色的最高价格
 */
public class BasicIntervalToPack {

    public String returnFlag = "";
    public String returnText = "";
    private List<String> chargeIntervals = new ArrayList<>();
    private String defaultPrice = "";
    private String roleMaxPrice = "";

    /**
     * read appends to chargeIntervals, so calling it twice on one instance repeats every price;
     * each ChargeInterval item adds one entry, which is "" if the item has no Price tag.
     */
    void read(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        returnFlag = f.getOrDefault("ReturnFlag", "");
        returnText = f.getOrDefault("ReturnText", "");
        defaultPrice = f.getOrDefault("DefaultPrice", "");
        roleMaxPrice = f.getOrDefault("RoleMaxPrice", "");
        for (Map<String, String> item : PackXml.items(xml, "ChargeInterval")) {
            chargeIntervals.add(item.getOrDefault("Price", ""));
        }
    }

    public boolean isSuccess() {
        return "#SUCCESS#".equals(returnFlag);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in this object.
     */
    public List<String> getChargeIntervals() {
        return chargeIntervals;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public String getRoleMaxPrice() {
        return roleMaxPrice;
    }
}
