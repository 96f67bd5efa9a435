/*
 * Holds one withdrawal application and renders it as the AliInvitationIncreaseOnPack body for the
 * AliInvitationIncrease port.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 邀请奖励提现到支付宝（金额为元）；应答为 JSON：ReturnFlag、ReturnText
 */
public class AliInvitationIncreaseBean {

    private final String memberID;
    private final String accountNo;
    private final String accountName;
    /**
     * The amount in whole yuan, held as a long; it is sent as its decimal text, so 50 becomes
     * "50".
     */
    private final long applyMoney;

    public AliInvitationIncreaseBean(String memberID, String accountNo, String accountName, long applyMoney) {
        this.memberID = memberID;
        this.accountNo = accountNo;
        this.accountName = accountName;
        this.applyMoney = applyMoney;
    }

    public String getUrl() {
        return PackXml.portUrl("AliInvitationIncrease");
    }

    public String getRequestBody() {
        // The account number and holder name are sent as ZFBAccountNo and ZFBAccountName.
        return PackXml.xml("AliInvitationIncreaseOnPack", "MemberID", memberID, "ZFBAccountNo", accountNo,
                "ZFBAccountName", accountName, "ApplyMoney", String.valueOf(applyMoney));
    }
}
