/*
 * Reads a private-message send reply into the return flag, return text, charge tip and message ID.
 * Any missing tag becomes an empty string.
 */
package com.ixdarix.knowchat.entity.notice;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 私信发送的应答：返回标记与文字、收费提示、消息编号
 */
public class NoticeSendResult {

    /** 对方设置了私信收费，需确认后再发 */
    public static final String FLAG_CHARGE_ALERT = "#FAILURE#$Charge_Alert$";
    /** 余额不足 */
    public static final String FLAG_BALANCE_LACK = "#FAILURE#$Balance_Lack$";

    public String returnFlag = "";
    public String returnText = "";
    public String chargeTip = "";
    public String messageId = "";

    public static NoticeSendResult parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        NoticeSendResult result = new NoticeSendResult();
        result.returnFlag = f.getOrDefault("ReturnFlag", "");
        result.returnText = f.getOrDefault("ReturnText", "");
        result.chargeTip = f.getOrDefault("ChargeTip", "");
        result.messageId = f.getOrDefault("MessageID", "");
        return result;
    }

    public boolean isSuccess() {
        // This is a prefix test. Both flag constants begin with "#FAILURE#", so either one makes
        // isSuccess false. Telling a charge alert from a low balance means comparing returnFlag
        // with the constants.
        return returnFlag.startsWith("#SUCCESS#");
    }
}
