/*
 * Builds the WithdrawDetailQuery request from a member id and a withdrawal id, sent as MemberID
 * and WithdrawID.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 提现详情查询请求
 */
public class WithdrawDetailRequestPack {

    public String memberID;
    public String withdrawID;

    public WithdrawDetailRequestPack(String memberID, String withdrawID) {
        this.memberID = memberID;
        this.withdrawID = withdrawID;
    }

    public String getUrl() {
        return PackXml.portUrl("WithdrawDetailQuery");
    }

    public String getBody() {
        return PackXml.xml("WithdrawDetailQueryOnPack", "MemberID", memberID, "WithdrawID", withdrawID);
    }
}
