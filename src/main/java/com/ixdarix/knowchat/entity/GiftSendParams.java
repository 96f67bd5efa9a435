/*
 * Holds the form parameters for the GiftSend port and the text shown in the private message for a
 * gift.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.HashMap;
import java.util.Map;

/**
 * 赠送礼物：送礼人、收礼人、礼物与来源（Message 私信等）；余额由服务器检查
 */
public class GiftSendParams {

    public String memberID;
    public String personID;
    public Gift gift;
    public String sourceType;
    public String sourceID;

    public GiftSendParams(String memberID, String personID, Gift gift, String sourceType, String sourceID) {
        this.memberID = memberID;
        this.personID = personID;
        this.gift = gift;
        this.sourceType = sourceType;
        // A null source ID becomes "" so GiftSourceID is always a string; the other fields are
        // kept as given.
        this.sourceID = sourceID == null ? "" : sourceID;
    }

    public String getUrl() {
        return PackXml.portUrl("GiftSend");
    }

    /** 私信里显示的礼物内容 */
    public String getContent() {
        // Built from the gift's name, so a gift named "玫瑰" gives "[礼物]玫瑰"; gift must not be null
        // here.
        return "[礼物]" + gift.name;
    }

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberID);
        params.put("PersonID", personID);
        params.put("GiftID", gift.giftId);
        params.put("GiftSourceType", sourceType);
        params.put("GiftSourceID", sourceID);
        return params;
    }
}
