/*
 * Reads a withdrawal-detail reply into plain fields. parse maps the XML once with PackXml.fields
 * and copies ten tags, and isSuccess then judges the result by its flag.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 提现详情应答：金额、时间、状态、失败原因与收款账户
 */
public class WithdrawDetailResponsePack {

    public String returnFlag = "";
    public String returnText = "";
    public String amount = "";
    public String time = "";
    public String stepFlag = "";
    public String failCause = "";
    public String bankName = "";
    public String accountBank = "";
    public String bankCardNo = "";
    public String bankCardName = "";

    /**
     * Each tag missing from the reply leaves its field as an empty string. For example, a failure
     * reply carrying only ReturnFlag and ReturnText gives an empty amount and empty bank fields.
     */
    public static WithdrawDetailResponsePack parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        WithdrawDetailResponsePack pack = new WithdrawDetailResponsePack();
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        pack.amount = f.getOrDefault("Amount", "");
        pack.time = f.getOrDefault("Time", "");
        pack.stepFlag = f.getOrDefault("StepFlag", "");
        pack.failCause = f.getOrDefault("FailCause", "");
        pack.bankName = f.getOrDefault("BankName", "");
        pack.accountBank = f.getOrDefault("AccountBank", "");
        pack.bankCardNo = f.getOrDefault("BankCardNo", "");
        pack.bankCardName = f.getOrDefault("BankCardName", "");
        return pack;
    }

    /**
     * True only when the flag begins with #SUCCESS#. An absent flag is empty, so it counts as
     * failure.
     */
    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }
}
