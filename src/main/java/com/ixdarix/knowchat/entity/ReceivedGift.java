/*
 * Maps one gift record from a reply onto plain string fields.
 */
package com.ixdarix.knowchat.entity;

import java.util.Map;

/**
 * 动态收到的一笔礼物：赠送人、礼物名称与图片、价值与数量
 */
public class ReceivedGift {

    public String senderId = "";
    public String nickName = "";
    public String iconImage = "";
    public String giftName = "";
    public String giftImage = "";
    /**
     * These defaults match the fallbacks in from: a missing Price reads as "0" and a missing Count
     * as "1", both still held as text.
     */
    public String price = "0";
    public String count = "1";

    /** 读应答中的一条礼物记录 */
    public static ReceivedGift from(Map<String, String> f) {
        ReceivedGift g = new ReceivedGift();
        g.senderId = f.getOrDefault("SenderID", "");
        g.nickName = f.getOrDefault("NickName", "");
        g.iconImage = f.getOrDefault("IconImage", "");
        g.giftName = f.getOrDefault("GiftName", "");
        g.giftImage = f.getOrDefault("GiftImage", "");
        g.price = f.getOrDefault("Price", "0");
        g.count = f.getOrDefault("Count", "1");
        return g;
    }
}
