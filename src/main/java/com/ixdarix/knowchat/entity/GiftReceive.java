/*
 * Carries a received gift's ID, name, price and icon as text between Android components through a
 * Parcel.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收到的礼物（在礼物表中按编号查到的名称、价格、图标），也作为送礼结果 "gift" 传回
 */
public class GiftReceive implements Parcelable {

    public String giftId = "";
    public String giftName = "";
    public String giftPrice = "";
    public String giftIcon = "";

    public GiftReceive() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; a new field must go into both
     * methods at the same position.
     */
    private GiftReceive(Parcel in) {
        giftId = in.readString();
        giftName = in.readString();
        giftPrice = in.readString();
        giftIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(giftId);
        out.writeString(giftName);
        out.writeString(giftPrice);
        out.writeString(giftIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<GiftReceive> CREATOR = new Creator<GiftReceive>() {
        @Override
        public GiftReceive createFromParcel(Parcel in) {
            return new GiftReceive(in);
        }

        @Override
        public GiftReceive[] newArray(int size) {
            return new GiftReceive[size];
        }
    };
}
