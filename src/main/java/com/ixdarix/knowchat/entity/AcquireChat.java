/*
 * Holds one order from the order list reply. Its fields are filled from the reply's parsed XML
 * fields, and equality uses the order id alone.
 */
package com.ixdarix.knowchat.entity;

import java.util.Map;

/**
 * 抢聊订单：男用户发起、等待女用户抢的一次通话请求
 */
public class AcquireChat {
    public String orderID = "";
    public String callNo = "";
    public String chatType = "";
    public String iconImage = "";
    public String price = "";
    public String age = "";
    public String gender = "";
    public String location = "";
    public String onlineStatus = "";

    /**
     * Reply keys that are missing become "". The method is package-private and is called by
     * AcquireListRequest.parse for each AcquireChat item.
     */
    static AcquireChat from(Map<String, String> f) {
        AcquireChat chat = new AcquireChat();
        chat.orderID = f.getOrDefault("OrderID", "");
        chat.callNo = f.getOrDefault("CallNo", "");
        chat.chatType = f.getOrDefault("ChatType", "");
        chat.iconImage = f.getOrDefault("IconImage", "");
        chat.price = f.getOrDefault("Price", "");
        chat.age = f.getOrDefault("Age", "");
        chat.gender = f.getOrDefault("Gender", "");
        chat.location = f.getOrDefault("Location", "");
        chat.onlineStatus = f.getOrDefault("OnlineStatus", "");
        return chat;
    }

    /** 同一订单编号即同一订单 */
    @Override
    public boolean equals(Object o) {
        // Two orders with the same orderID are equal even when their other fields differ, so a
        // HashSet of orders keeps one per id.
        return o instanceof AcquireChat && orderID.equals(((AcquireChat) o).orderID);
    }

    @Override
    public int hashCode() {
        return orderID.hashCode();
    }
}
