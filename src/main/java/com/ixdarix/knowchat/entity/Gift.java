/*
 * Describes one gift built from a reply item and passed between Android components as a Parcelable
 * or Serializable. from fills the ID, name, icon, price and count; type, subType and image keep
 * their "" defaults there. The Parcel constructor and writeToParcel must list the eight fields in
 * the same order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * 收到的礼物：礼物编号、名称、图标与数量
 */
public class Gift implements Parcelable, java.io.Serializable {

    public String giftId = "";
    public String name = "";
    public String iconUrl = "";
    /** 价格（聊币），纯数字 */
    public String price = "";
    public int count;
    /** 礼物种类与子类（种类 "1" 子类 "12" 的按一件计）、礼物图片 */
    public String type = "";
    public String subType = "";
    public String image = "";

    public Gift() {
    }

    /** 读应答中的一条 Gift */
    public static Gift from(Map<String, String> item) {
        Gift gift = new Gift();
        gift.giftId = item.getOrDefault("GiftID", "");
        gift.name = item.getOrDefault("GiftName", "");
        gift.iconUrl = item.getOrDefault("IconUrl", "");
        gift.price = item.getOrDefault("Price", "");
        try {
            // A missing Count reads as "0"; text such as "3件" or an empty string makes parseInt
            // throw, and the count falls back to 0.
            gift.count = Integer.parseInt(item.getOrDefault("Count", "0"));
        } catch (NumberFormatException e) {
            gift.count = 0;
        }
        return gift;
    }

    protected Gift(Parcel in) {
        giftId = in.readString();
        name = in.readString();
        iconUrl = in.readString();
        price = in.readString();
        count = in.readInt();
        type = in.readString();
        subType = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(price);
        dest.writeInt(count);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };
}
