/*
 * Builds the withdrawal-record query for one member: the WithdrawQuery port address, and an XML
 * body whose only value is MemberID.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 提现记录查询请求
 */
public class WithdrawRequestPack {

    public String memberID;

    public WithdrawRequestPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("WithdrawQuery");
    }

    public String getBody() {
        return PackXml.xml("WithdrawQueryOnPack", "MemberID", memberID);
    }
}
