/*
 * Parses the invitation reward page reply: the flag and text, the withdrawable balance, total
 * earnings, and one InviteUserBean per Invitation element.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.bean.InviteUserBean;
import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邀请奖励页信息的应答：可提现余额、累计收益（元，七位小数）、邀请的用户（Invitation 元素）
 */
public class InvitationPageInfoQueryToPack {

    public String returnFlag = "";
    public String returnText = "";
    /**
     * These defaults differ from the empty strings used elsewhere; a reply without the tag leaves
     * "0.00" and "0", which parse also passes as defaults.
     */
    private String invitationBalanceAmount = "0.00";
    private String myMoney = "0";
    private final List<InviteUserBean> invitationList = new ArrayList<>();

    public static InvitationPageInfoQueryToPack parse(String xml) {
        InvitationPageInfoQueryToPack pack = new InvitationPageInfoQueryToPack();
        // Everything from the first <Invitation> to the last </Invitation> is cut before the
        // top-level fields are read, so tags inside invitation entries can't be mistaken for page
        // fields; (?s) lets the match span line breaks.
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<Invitation>.*</Invitation>", ""));
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.invitationBalanceAmount = f.getOrDefault("InvitationBalanceAmount", "0.00");
        pack.myMoney = f.getOrDefault("MyMoney", "0");
        // Items are read from the full, uncut reply, because the cut copy above no longer contains
        // them.
        for (Map<String, String> item : PackXml.items(xml, "Invitation")) {
            pack.invitationList.add(InviteUserBean.from(item));
        }
        return pack;
    }

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public String getInvitationBalanceAmount() {
        return invitationBalanceAmount;
    }

    public String getMyMoney() {
        return myMoney;
    }

    public List<InviteUserBean> getInvitationList() {
        return invitationList;
    }
}
