/*
 * Builds the InvitationWithdrawDetailQuery request for one withdrawal. The three immutable values
 * are sent as MemberID, YearMonth and WithdrawID.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 一笔邀请奖励提现的详情查询：会员、提现年月（yyyyMM）与提现编号
 */
public class WithdrawDetailParams {

    private final String memberId;
    private final String yearMonth;
    private final String withdrawId;

    public WithdrawDetailParams(String memberId, String yearMonth, String withdrawId) {
        this.memberId = memberId;
        this.yearMonth = yearMonth;
        this.withdrawId = withdrawId;
    }

    public String getUrl() {
        return PackXml.portUrl("InvitationWithdrawDetailQuery");
    }

    public String getRequestBody() {
        // yearMonth is passed through as given, so it must already be in the yyyyMM form named
        // above.
        return PackXml.xml("InvitationWithdrawDetailQueryOnPack", "MemberID", memberId, "YearMonth", yearMonth,
                "WithdrawID", withdrawId);
    }
}
