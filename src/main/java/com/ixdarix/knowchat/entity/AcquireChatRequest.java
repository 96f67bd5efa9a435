/*
 * Holds one of two requests, chosen by the constructor: taking an order, or uploading the call id
 * after an order is taken. Each constructor fixes the port name and builds the XML pack once.
 * parse builds a reply-only instance whose fields come from the reply's XML fields, with missing
 * keys set to "".
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 抢聊：抢某个订单（订单号、呼叫编号、本人）；或抢到后上报云信通话编号（呼叫、主叫、接听者、云信编号）
 */
public class AcquireChatRequest {

    /**
     * The port name and the pack are final and set in the constructor, so a request's body never
     * changes after it is built.
     */
    private final String port;
    private final String xml;

    /** 应答 */
    public String resultCode = "";
    public String resultMsg = "";
    public String callID = "";
    public String freeCallDuration = "";
    public String acquireExtra = "";
    public String chatCoinCard = "";
    public String giftChatCoinCard = "";
    public String networkGift = "";
    public String subChannel = "";
    public String mainChannel = "";
    /** 下单的主叫（编号、昵称、头像）与聊天类型（Video / Audio） */
    public String callerId = "";
    public String callerNickname = "";
    public String callerIconImage = "";
    public String chatType = "";

    /**
     * The order-taking request, sent to the AcquireChat port.
     */
    public AcquireChatRequest(String orderID, String callNo, String memberID) {
        port = "AcquireChat";
        xml = PackXml.xml("AcquireChatOnPack", "OrderID", orderID, "CallNo", callNo, "MemberID", memberID);
    }

    /**
     * The call-id upload request, sent to the AcquireChatNetCallIdUpload port.
     */
    public AcquireChatRequest(String callID, String memberID, String pickerID, String netCallID) {
        port = "AcquireChatNetCallIdUpload";
        xml = PackXml.xml("AcquireChatNetCallIdUploadOnPack", "CallID", callID, "MemberID", memberID,
                "PickerID", pickerID, "NetCallID", netCallID);
    }

    /**
     * Used only by parse. The port and pack are empty because the instance carries reply fields
     * only.
     */
    private AcquireChatRequest() {
        port = "";
        xml = "";
    }

    public String getRequestUrl() {
        return PackXml.portUrl(port);
    }

    /**
     * Both URL getters give the same URL, and both body getters return the same pack string.
     */
    public String getUrl() {
        return getRequestUrl();
    }

    public String getRequestBody() {
        return xml;
    }

    public String toPack() {
        return xml;
    }

    /**
     * The reply's field names are read exactly as given here, so a renamed reply field arrives as
     * "".
     */
    public static AcquireChatRequest parse(String reply) {
        Map<String, String> f = PackXml.fields(reply);
        AcquireChatRequest result = new AcquireChatRequest();
        result.resultCode = f.getOrDefault("ResultCode", "");
        result.resultMsg = f.getOrDefault("ResultMsg", "");
        result.callID = f.getOrDefault("CallID", "");
        result.freeCallDuration = f.getOrDefault("FreeCallDuration", "");
        result.acquireExtra = f.getOrDefault("AcquireExtra", "");
        result.chatCoinCard = f.getOrDefault("ChatCoinCard", "");
        result.giftChatCoinCard = f.getOrDefault("GiftChatCoinCard", "");
        result.networkGift = f.getOrDefault("NetworkGift", "");
        result.subChannel = f.getOrDefault("SubChannel", "");
        result.mainChannel = f.getOrDefault("MainChannel", "");
        result.callerId = f.getOrDefault("CallerID", "");
        result.callerNickname = f.getOrDefault("CallerNickname", "");
        result.callerIconImage = f.getOrDefault("CallerIconImage", "");
        result.chatType = f.getOrDefault("ChatType", "");
        return result;
    }
}
