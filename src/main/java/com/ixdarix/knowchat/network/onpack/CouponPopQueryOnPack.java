/*
 * Wraps one member ID into the CouponPopQuery port URL and XML body. A null ID is sent as an empty
 * element, because PackXml escapes null to "".
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 卡券弹窗查询
 */
public class CouponPopQueryOnPack {

    public String memberID = "";

    public CouponPopQueryOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getCouponPopQueryUrl() {
        return PackXml.portUrl("CouponPopQuery");
    }

    public String getXml() {
        return PackXml.xml("CouponPopQueryOnPack", "MemberID", memberID);
    }
}
