/*
 * Payout account that can be passed between Android components as a Parcelable. The parcel
 * constructor reads the five strings in the same order that writeToParcel writes them, and
 * changing one order without the other would swap fields.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收款账户（银行卡或支付宝账号）
 */
public class BankCard implements Parcelable {

    public String bankCardID = "";
    public String memberID = "";
    public String bankName = "";
    public String cardNo = "";
    public String cardName = "";

    public BankCard() {
    }

    /**
     * Reads in writeToParcel's order: id, member, bank, number, name.
     */
    protected BankCard(Parcel in) {
        bankCardID = in.readString();
        memberID = in.readString();
        bankName = in.readString();
        cardNo = in.readString();
        cardName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCardID);
        dest.writeString(memberID);
        dest.writeString(bankName);
        dest.writeString(cardNo);
        dest.writeString(cardName);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * The platform uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel in) {
            return new BankCard(in);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };
}
