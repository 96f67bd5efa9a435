/*
 * Pairs the receipt-record query URL with an XML body that names only the member whose records are
 * wanted.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 收款记录查询请求
 */
public class ReceiptRequestPack {

    public String memberID;

    public ReceiptRequestPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("ReceiptQuery");
    }

    public String getBody() {
        return PackXml.xml("ReceiptQueryOnPack", "MemberID", memberID);
    }
}
