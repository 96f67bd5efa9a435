/*
 * Builds the BankCardIncreaseOnPack body for adding a payout account, with six values fixed at
 * construction.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 添加收款账户：银行（支付宝为 "ALIPAY"）、开户支行、账号、户名、预留手机
 */
public class BankCardAddPack {

    public String memberID;
    public String bankName;
    public String accountBank;
    public String cardNo;
    public String cardName;
    public String mobile;

    public BankCardAddPack(String memberID, String bankName, String accountBank, String cardNo, String cardName, String mobile) {
        this.memberID = memberID;
        this.bankName = bankName;
        this.accountBank = accountBank;
        this.cardNo = cardNo;
        this.cardName = cardName;
        this.mobile = mobile;
    }

    public String getUrl() {
        return PackXml.portUrl("BankCardIncrease");
    }

    public String getBody() {
        // cardNo is sent as BankCardNo, cardName as BankCardName and accountBank as AccountBank.
        return PackXml.xml("BankCardIncreaseOnPack", "MemberID", memberID, "BankName", bankName,
                "AccountBank", accountBank, "BankCardNo", cardNo, "BankCardName", cardName, "Mobile", mobile);
    }
}
