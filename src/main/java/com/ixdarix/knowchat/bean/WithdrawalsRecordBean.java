/*
 * Builds one withdrawal announcement from a field map by copying nickname, avatar and amount. Keys
 * that are absent leave empty strings.
 */
package com.ixdarix.knowchat.bean;

import java.util.Map;

/**
 * 邀请提现播报的一条：谁提现了多少钱
 */
public class WithdrawalsRecordBean {

    private String nickname = "";
    private String iconImage = "";
    private String amount = "";

    public static WithdrawalsRecordBean from(Map<String, String> f) {
        WithdrawalsRecordBean bean = new WithdrawalsRecordBean();
        bean.nickname = f.getOrDefault("Nickname", "");
        bean.iconImage = f.getOrDefault("IconImage", "");
        // The amount is kept as the response's text and is not parsed as a number.
        bean.amount = f.getOrDefault("Amount", "");
        return bean;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconImage() {
        return iconImage;
    }

    public String getAmount() {
        return amount;
    }
}
