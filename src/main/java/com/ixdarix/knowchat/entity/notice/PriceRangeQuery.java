/*
 * Requests the caller's photo price range through the PriceRangeQuery port, sending their token.
 * parse reads the reply: flag, text, optional minimum and maximum, the info box texts and a
 * comma-separated price list. Any missing tag becomes an empty string. PriceInfo reuses parse for
 * its own reply.
 */
package com.ixdarix.knowchat.entity.notice;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询本人给照片定价的价格区间：请求带登录令牌，应答给出价格档位与可选的最低、最高价；
 * 不能定价时应答带说明框的标题、内容与按钮文字
 */
public class PriceRangeQuery {

    private String token = "";

    public String returnFlag = "";
    public String returnText = "";
    public List<String> priceList = new ArrayList<>();
    public String minPrice = "";
    public String maxPrice = "";
    public String infoTitle = "";
    public String infoContent = "";
    public String infoButtonText = "";

    public PriceRangeQuery(String token) {
        // A null token is stored, and later sent, as an empty string.
        this.token = token == null ? "" : token;
    }

    public String getUrl() {
        return PackXml.portUrl("PriceRangeQuery");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("Token", token);
        return params;
    }

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public static PriceRangeQuery parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        PriceRangeQuery q = new PriceRangeQuery("");
        q.returnFlag = f.getOrDefault("ReturnFlag", "");
        q.returnText = f.getOrDefault("ReturnText", "");
        q.minPrice = f.getOrDefault("MinPrice", "");
        q.maxPrice = f.getOrDefault("MaxPrice", "");
        q.infoTitle = f.getOrDefault("InfoTitle", "");
        q.infoContent = f.getOrDefault("InfoContent", "");
        q.infoButtonText = f.getOrDefault("InfoButtonText", "");
        // The list is split on commas and empty entries are dropped. For example, "10,20,,50"
        // gives 10, 20 and 50. A missing PriceList gives "", whose single empty piece is dropped,
        // leaving an empty list.
        for (String price : f.getOrDefault("PriceList", "").split(",")) {
            // Entries are kept as strings and are not trimmed, so " 20" keeps its leading space.
            if (!price.isEmpty()) {
                q.priceList.add(price);
            }
        }
        return q;
    }
}
