/*
 * Names the WalletQuery port and builds its XML. toRequestBody reads the member id from the object
 * passed in, not from this instance.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 钱包查询请求：账户余额与待到账金额
 */
public class WalletQueryParams {

    public String memberID;

    public WalletQueryParams(String memberID) {
        this.memberID = memberID;
    }

    public String getRequestUrl() {
        return PackXml.portUrl("WalletQuery");
    }

    public String toRequestBody(WalletQueryParams params) {
        return PackXml.xml("WalletQueryOnPack", "MemberID", params.memberID);
    }
}
