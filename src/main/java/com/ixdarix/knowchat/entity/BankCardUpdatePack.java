/*
 * Builds the BankCardModify body from a BankCard, sending its id, owner, number and name.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 修改收款账户的账号与户名
 */
public class BankCardUpdatePack {

    public BankCard bankCard;

    public BankCardUpdatePack(BankCard bankCard) {
        this.bankCard = bankCard;
    }

    public String getUrl() {
        return PackXml.portUrl("BankCardModify");
    }

    public String getBody() {
        // bankName is not sent, so the bank is not part of this update; bankCard must be non-null.
        return PackXml.xml("BankCardModifyOnPack", "BankCardID", bankCard.bankCardID, "MemberID", bankCard.memberID,
                "BankCardNo", bankCard.cardNo, "BankCardName", bankCard.cardName);
    }
}
