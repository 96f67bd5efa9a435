/*
 * Turns a reply from the call and billing ports into typed fields. Strings pass through
 * ProvideChatCallPack.value and numbers through NumberParser.parseInt. isSuccess and isBalanceLow
 * compare returnFlag exactly, so a flag with extra text matches neither.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.Map;

/**
 * 聊场呼叫与计费（ProvideChatCall、ProvideChatToll）的应答
 */
public class ProvideChatCallToPack {

    public String returnFlag = "";
    public String returnText = "";
    public String callId = "";
    /** 每分钟价格（聊币） */
    public int price;
    /** 余额（聊币） */
    public int balance;
    public String isVip = "No";
    public String titleLevel = "";
    public int redPacketTime;
    public String gameUrl = "";
    public String gameId = "";
    public String typeCode = "";
    /** 本次通话花费（挂断时） */
    public int cost;

    /**
     * Uses an exact match, unlike the startsWith checks in PriceSettings and ProvideChatDetail:
     * "#SUCCESS#" passes and "#SUCCESS#1" does not.
     */
    public boolean isSuccess() {
        return "#SUCCESS#".equals(returnFlag);
    }

    /** 余额不足 */
    public boolean isBalanceLow() {
        return "#BALANCE#".equals(returnFlag);
    }

    /**
     * isVip starts as "No", but parse always overwrites it, so a reply without IsVip leaves it as
     * "" rather than "No".
     */
    public static ProvideChatCallToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        ProvideChatCallToPack pack = new ProvideChatCallToPack();
        pack.returnFlag = ProvideChatCallPack.value(f, "ReturnFlag");
        pack.returnText = ProvideChatCallPack.value(f, "ReturnText");
        pack.callId = ProvideChatCallPack.value(f, "CallID");
        // The numeric fields pass the raw map value to NumberParser.parseInt, and that value is
        // null when the tag is absent.
        pack.price = NumberParser.parseInt(f.get("Price"));
        pack.balance = NumberParser.parseInt(f.get("Balance"));
        pack.isVip = ProvideChatCallPack.value(f, "IsVip");
        pack.titleLevel = ProvideChatCallPack.value(f, "TitleLevel");
        pack.redPacketTime = NumberParser.parseInt(f.get("RedPacketTime"));
        pack.gameUrl = ProvideChatCallPack.value(f, "GameUrl");
        pack.gameId = ProvideChatCallPack.value(f, "GameID");
        pack.typeCode = ProvideChatCallPack.value(f, "TypeCode");
        pack.cost = NumberParser.parseInt(f.get("Cost"));
        return pack;
    }
}
