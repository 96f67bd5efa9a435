/*
 * Builds the AcquireChatOrder pack through PortPack and reads its reply. The reply fields are
 * filled from parsed XML, and missing keys default to "".
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 抢聊订单：接单者抢某个求聊（OrderStatus "AcquireWaiting"）；应答的 StatusCode 说明结果
 * （AcquireWaiting 抢到，OrderIsCanceled / OrderTimeOut / OrderIsMatched / AcquireForbid …），抢到时带上价格与发起人
 */
public class AcquireChatOrder extends PortPack {

    public String resultCode = "";
    public String statusCode = "";
    public String message = "";
    public String callPrice = "";
    public String dialerNickName = "";
    public String dialerIconImage = "";

    public AcquireChatOrder(String callID, String orderStatus, String dialer, String memberID) {
        // The pack carries its fields in the pair order given here.
        super("AcquireChatOrder", "CallID", callID, "OrderStatus", orderStatus, "Dialer", dialer, "MemberID", memberID);
    }

    public static AcquireChatOrder parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        // The parsed reply keeps only the CallID from the reply. Its other request fields are ""
        // because they are not needed to read the result.
        AcquireChatOrder order = new AcquireChatOrder(f.get("CallID"), "", "", "");
        order.resultCode = f.getOrDefault("ResultCode", "");
        order.statusCode = f.getOrDefault("StatusCode", "");
        order.message = f.getOrDefault("Message", "");
        order.callPrice = f.getOrDefault("CallPrice", "");
        order.dialerNickName = f.getOrDefault("DialerNickName", "");
        order.dialerIconImage = f.getOrDefault("DialerIconImage", "");
        return order;
    }
}
