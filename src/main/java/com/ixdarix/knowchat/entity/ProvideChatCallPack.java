/*
 * Uses one message shape for every call step: status names the step, toRequestBody sends the
 * message to the ProvideChatCall port, and parse reads incoming messages of the same shape. Every
 * field starts as "", and parse goes through value() so parsed fields are never null.
 * toRequestBody sends the fields exactly as they are set.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 聊场呼叫报文：建立（Dial）、接听（Answer）、拒接（Refuse）、忙线（PickerTalking）、挂断（Hang）；
 * 来电通知（#CMD#$DialWaiting$）的正文也是这个报文
 */
public class ProvideChatCallPack {

    public String callId = "";
    public String status = "";
    public String dialMemberId = "";
    public String pickMemberId = "";
    /** Video / Audio */
    public String callType = "";
    public String dialNickName = "";
    public String dialIconImage = "";
    /** Offer 为云信直连通话 */
    public String channel = "";
    public String couponId = "";
    public String source = "";
    /** 已通话秒数（挂断时） */
    public String duration = "";

    public ProvideChatCallPack() {
    }

    /**
     * Sets only the five fields that every call step needs; the rest keep "" until set.
     */
    public ProvideChatCallPack(String callId, String status, String dialMemberId, String pickMemberId, String callType) {
        this.callId = callId;
        this.status = status;
        this.dialMemberId = dialMemberId;
        this.pickMemberId = pickMemberId;
        this.callType = callType;
    }

    public String getRequestUrl() {
        return PackXml.portUrl("ProvideChatCall");
    }

    public String toRequestBody() {
        // The body includes channel, couponId, source and duration, but not dialNickName or
        // dialIconImage; those two only arrive through parse.
        return PackXml.xml("ProvideChatCallPack", "CallID", callId, "Status", status, "DialMemberID", dialMemberId,
                "PickMemberID", pickMemberId, "CallType", callType, "Channel", channel, "CouponID", couponId,
                "Source", source, "Duration", duration);
    }

    /**
     * Fills the dialer's nickname and icon, channel and duration on top of the five core fields.
     * couponId and source stay "".
     */
    public static ProvideChatCallPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        ProvideChatCallPack pack = new ProvideChatCallPack(value(f, "CallID"), value(f, "Status"), value(f, "DialMemberID"),
                value(f, "PickMemberID"), value(f, "CallType"));
        pack.dialNickName = value(f, "DialNickName");
        pack.dialIconImage = value(f, "DialIconImage");
        pack.channel = value(f, "Channel");
        pack.duration = value(f, "Duration");
        return pack;
    }

    /**
     * Package-private helper that ProvideChatCallToPack also uses: an absent name gives "" instead
     * of null.
     */
    static String value(Map<String, String> f, String name) {
        String v = f.get(name);
        return v == null ? "" : v;
    }
}
