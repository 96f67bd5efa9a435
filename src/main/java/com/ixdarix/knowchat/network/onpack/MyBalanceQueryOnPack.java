/*
 * Wraps one member ID into the MyBalanceQuery URL and a single-element XML body; the public field
 * can be changed before getXml runs.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 我的余额与免费时长查询
 */
public class MyBalanceQueryOnPack {

    public String memberID;

    public MyBalanceQueryOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getUrl() {
        return PackXml.portUrl("MyBalanceQuery");
    }

    public String getXml() {
        return PackXml.xml("MyBalanceQueryOnPack", "MemberID", memberID);
    }
}
