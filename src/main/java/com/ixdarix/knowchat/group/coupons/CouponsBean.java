/*
 * Holds one coupon row as the server sends it, with every field kept as a string and defaulting to
 * empty rather than null. The list adapter reads getItemType to pick a row layout, so the state
 * string doubles as the view type. The three constants below are the only type values that layouts
 * are registered for.
 */
package com.ixdarix.knowchat.group.coupons;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixdarix.knowchat.network.topack.BasicToPack;
import com.ixdarix.knowchat.utils.NumberParser;

public class CouponsBean extends BasicToPack implements MultiItemEntity {

    //可使用
    public static final int COUPONS_CAN_USER = 1;
    //已使用
    public static final int COUPONS_HAVE_USED = 2;
    //已过期
    public static final int COUPONS_EXPIRED = 3;

    private String unid = "";   /* 卡券id */
    private String memberID = "";   /* 我的id */
    private String beMemberID = "";   /* 与之通话的id */
    private String beNickname = "";   /* 与之通话的昵称 */
    private String discount = "";   /* 折扣 */
    /**
     * The fragment compares this as text against the constants below, so it must hold the bare
     * digit: "1" matches COUPONS_CAN_USER.
     */
    private String couponState = "";   /* 1:可使用 2:已使用 3:已过期 */
    private String expirationDate = "";   /* 过期时间 */
    private String iconImage2 = "";  /* 头像 */


    public String getUnid() {
        return unid;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getBeMemberID() {
        return beMemberID;
    }

    public void setBeMemberID(String beMemberID) {
        this.beMemberID = beMemberID;
    }

    public String getBeNickname() {
        return beNickname;
    }

    public void setBeNickname(String beNickname) {
        this.beNickname = beNickname;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCouponState() {
        return couponState;
    }

    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getIconImage2() {
        return iconImage2;
    }

    public void setIconImage2(String iconImage2) {
        this.iconImage2 = iconImage2;
    }

    @Override
    public int getItemType() {
        // Parses the state string to an int, so "2" yields COUPONS_HAVE_USED and selects the grey
        // layout.
        return NumberParser.toInt(getCouponState());
    }
}
