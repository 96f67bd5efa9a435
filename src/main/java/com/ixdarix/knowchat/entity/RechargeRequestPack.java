/*
 * Pairs the recharge-record query URL with an XML body that names only the member whose recharge
 * history is wanted.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 充值记录查询请求
 */
public class RechargeRequestPack {

    public String memberID;

    public RechargeRequestPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("RechargeQuery");
    }

    public String getBody() {
        return PackXml.xml("RechargeQueryOnPack", "MemberID", memberID);
    }
}
