/*
 * Queries photo pricing options for one user. getParams sends UserID to the PriceInfoQuery port.
 * parse reads the reply through PriceRangeQuery.parse and copies the result, renaming the info
 * fields to tip fields.
 */
package com.ixdarix.knowchat.entity.notice;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍照后定价：按用户编号查询价格档位与最低、最高价；不能定价时应答带提示框的标题、内容与按钮文字
 */
public class PriceInfo {

    private String userId = "";

    public String returnFlag = "";
    public String returnText = "";
    public List<String> priceList = new ArrayList<>();
    public String minPrice = "";
    public String maxPrice = "";
    public String tipTitle = "";
    public String tipContent = "";
    public String tipButton = "";

    public PriceInfo(String userId) {
        // A null user ID is stored, and later sent, as an empty string.
        this.userId = userId == null ? "" : userId;
    }

    public String getUrl() {
        return PackXml.portUrl("PriceInfoQuery");
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("UserID", userId);
        return params;
    }

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public static PriceInfo parse(String xml) {
        PriceRangeQuery range = PriceRangeQuery.parse(xml);
        // The parsed instance has an empty userId, so it serves as a result holder, not as a
        // request to send again.
        PriceInfo info = new PriceInfo("");
        info.returnFlag = range.returnFlag;
        info.returnText = range.returnText;
        // priceList is the same list object as the one in the parsed range, not a copy.
        info.priceList = range.priceList;
        info.minPrice = range.minPrice;
        info.maxPrice = range.maxPrice;
        info.tipTitle = range.infoTitle;
        info.tipContent = range.infoContent;
        info.tipButton = range.infoButtonText;
        return info;
    }
}
