/*
 * Holds the parsed coupon list reply. If conversion throws, parse prints the stack trace and
 * returns null, so callers must check for null. The list field has no initializer, so it stays
 * null unless the converter fills it.
 */
package com.ixdarix.knowchat.group.coupons;

import com.ixdarix.knowchat.AppModule;
import com.ixdarix.knowchat.network.topack.BasicToPack;

import java.util.List;

public class GetMyCouponsToPack extends BasicToPack {

    private List<CouponsBean> myCouponAlls;

    public List<CouponsBean> getCouponsBeanList() {
        return myCouponAlls;
    }

    public static GetMyCouponsToPack parse(String xml) {
        try {
            return AppModule.getInstance().getXmlConverter().fromXml(xml, GetMyCouponsToPack.class);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
