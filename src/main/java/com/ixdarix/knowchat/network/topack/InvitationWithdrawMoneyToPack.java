/*
 * Parses the reply to withdrawing invitation rewards, keeping only the return flag and text, empty
 * when missing; there is no isSuccess, so callers judge the flag themselves.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 邀请奖励提现的应答
 */
public class InvitationWithdrawMoneyToPack {

    public String returnFlag = "";
    public String returnText = "";

    public static InvitationWithdrawMoneyToPack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        InvitationWithdrawMoneyToPack pack = new InvitationWithdrawMoneyToPack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        return pack;
    }
}
