/*
 * Builds the coupon list query. getXml serializes this object with the app's XML converter to form
 * the request body. getGetMyCouponsUrl appends the endpoint name and a random id to the configured
 * server address.
 */
package com.ixdarix.knowchat.group.coupons;

import com.ixdarix.knowchat.AppModule;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.onpack.BasicOnPack;

import java.util.UUID;

public class GetMyCouponsOnPack extends BasicOnPack {

    private String memberID = ""; //	会员号

    public GetMyCouponsOnPack(String memberID) {
        this.memberID = memberID;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    @Override
    public String getXml() {
        return AppModule.getInstance().getXmlConverter().toXml(this);
    }

    public String getGetMyCouponsUrl() {
        // A random UUID with its dashes stripped and uppercased gives 32 hex characters, new on
        // each call, so no two calls build the same URL.
        String unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        return new StringBuilder(AppConfig.serverUrl)
                .append(AppConfig.servicePath)
                .append("PortCall?Unid=").append(unid)
                .append("&Port=GetMyCouponsBrowse").toString();
    }

    @Override
    public String getRequestCode() {
        return "16_204";
    }
}
