/*
 * Immutable pair of strings telling the recharge flow which page opened it and why.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

/**
 * 充值入口：从哪个页面、因何打开充值
 */
public class RechargeSource {

    public final String page;
    public final String reason;

    public RechargeSource(String page, String reason) {
        this.page = page;
        this.reason = reason;
    }
}
