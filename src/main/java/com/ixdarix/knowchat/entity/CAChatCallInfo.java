/*
 * Details of a connected chat call, held as strings so they can be passed between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must keep the same field
 * order: call, dialer, picker, price, balance.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 求聊接通后的通话（"callInfo"）：通话编号、求聊者（拨打方）、接单者、每分钟价格、求聊时的余额
 */
public class CAChatCallInfo implements Parcelable {

    public String callId = "";
    public String dialerId = "";
    public String pickerId = "";
    /**
     * Price and balance stay as the text received; nothing here parses them.
     */
    public String price = "";
    public String balance = "";

    public CAChatCallInfo() {
    }

    /**
     * Private, so only CREATOR builds an instance from a parcel.
     */
    private CAChatCallInfo(Parcel in) {
        callId = in.readString();
        dialerId = in.readString();
        pickerId = in.readString();
        price = in.readString();
        balance = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(callId);
        out.writeString(dialerId);
        out.writeString(pickerId);
        out.writeString(price);
        out.writeString(balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<CAChatCallInfo> CREATOR = new Creator<CAChatCallInfo>() {
        @Override
        public CAChatCallInfo createFromParcel(Parcel in) {
            return new CAChatCallInfo(in);
        }

        @Override
        public CAChatCallInfo[] newArray(int size) {
            return new CAChatCallInfo[size];
        }
    };
}
