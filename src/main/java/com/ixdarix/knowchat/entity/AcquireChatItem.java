/*
 * Maps one AcquireChatItem element of the list reply to fields, and works out whether the request
 * can still be taken.
 */
package com.ixdarix.knowchat.entity;

import java.util.Map;

/**
 * 抢聊列表的一条求聊：呼叫编号、发起人（编号、昵称、头像）、聊天类型（Video / Audio）、价格；
 * 被取消或被别人抢走后 available 为 false
 */
public class AcquireChatItem {
    public String callId = "";
    public String dialer = "";
    public String dialerNickName = "";
    public String dialerIconImage = "";
    public String chatType = "";
    public String chatPrice = "";
    public String takeWord = "";
    public String orderStatus = "";
    public boolean available = true;

    static AcquireChatItem from(Map<String, String> f) {
        AcquireChatItem item = new AcquireChatItem();
        item.callId = f.getOrDefault("CallID", "");
        item.dialer = f.getOrDefault("Dialer", "");
        item.dialerNickName = f.getOrDefault("DialerNickName", "");
        item.dialerIconImage = f.getOrDefault("DialerIconImage", "");
        item.chatType = f.getOrDefault("ChatType", "");
        item.chatPrice = f.getOrDefault("ChatPrice", "");
        item.takeWord = f.getOrDefault("TakeWord", "");
        item.orderStatus = f.getOrDefault("OrderStatus", "");
        // available is true only when orderStatus is exactly "ConsumeWaiting"; any other status,
        // including a missing one, makes it false. The field's default of true holds only for
        // items created directly.
        item.available = "ConsumeWaiting".equals(item.orderStatus);
        return item;
    }
}
