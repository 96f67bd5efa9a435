/*
 * Plays two roles. Built with a user ID, it supplies the DynamicPriceConfigQuery address and form
 * parameters. parse builds a second instance from the reply, holding the price list, the selected
 * and default indexes, and the texts to show. isSuccess accepts any returnFlag that begins with
 * #SUCCESS#.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态图片的查看价格：请求本人可选的价格，应答给出价格列表、当前与默认选中项，以及价格说明
 */
public class PriceSettings {

    private String userId = "";

    public String returnFlag = "";
    public String returnText = "";
    public List<String> prices = new ArrayList<>();
    public int selectedIndex;
    public int defaultIndex;
    public String title = "";
    public String content = "";
    public String buttonText = "";

    public PriceSettings(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public String getUrl() {
        return PackXml.portUrl("DynamicPriceConfigQuery");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userId);
        // MemberID is read from UserManager each time getParams runs; it is not stored by the
        // constructor.
        params.put("MemberID", com.ixdarix.knowchat.common.manager.UserManager.getMemberID());
        return params;
    }

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public static PriceSettings parse(String xml) {
        // Removes the Price elements before field parsing so the repeated tags never reach the
        // single-value field map. The greedy pattern spans from the first <Price> to the last
        // </Price>. xml must not be null.
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<Price>.*</Price>", ""));
        // The parsed instance gets an empty user ID, so its own getParams would send UserID as "".
        PriceSettings s = new PriceSettings("");
        s.returnFlag = f.getOrDefault("ReturnFlag", "");
        s.returnText = f.getOrDefault("ReturnText", "");
        s.selectedIndex = NumberParser.toInt(f.getOrDefault("SelectedIndex", "0"));
        s.defaultIndex = NumberParser.toInt(f.getOrDefault("DefaultIndex", "0"));
        s.title = f.getOrDefault("Title", "");
        s.content = f.getOrDefault("Content", "");
        s.buttonText = f.getOrDefault("ButtonText", "");
        // Reads prices from the unmodified xml in document order:
        // <Price>5</Price><Price>10</Price> gives ["5","10"]. A Price that contains a nested tag
        // does not match [^<]* and is skipped.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("<Price>([^<]*)</Price>").matcher(xml);
        while (m.find()) {
            s.prices.add(m.group(1));
        }
        return s;
    }
}
