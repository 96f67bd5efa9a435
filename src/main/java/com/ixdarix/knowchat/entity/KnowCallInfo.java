/*
 * Carries one call's setup data between Android components. The seven string fields start as ""
 * and are written to and read from a Parcel in one fixed order, which the Parcel constructor and
 * writeToParcel must keep in step.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 拨打好友或陪聊（"callInfo"）：通话编号、每分钟价格、陪聊编号（好友通话为空）、拨打方与接听方及其昵称、头像
 */
public class KnowCallInfo implements Parcelable {

    public String callId = "";
    public String price = "";
    public String chatId = "";
    public String dialerId = "";
    public String pickerId = "";
    public String pickerName = "";
    public String pickerPhoto = "";

    public KnowCallInfo() {
    }

    private KnowCallInfo(Parcel in) {
        callId = in.readString();
        price = in.readString();
        chatId = in.readString();
        dialerId = in.readString();
        pickerId = in.readString();
        pickerName = in.readString();
        pickerPhoto = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is callId, price, chatId, dialerId, pickerId, pickerName, pickerPhoto; reading
        // in another order would swap values without any error.
        out.writeString(callId);
        out.writeString(price);
        out.writeString(chatId);
        out.writeString(dialerId);
        out.writeString(pickerId);
        out.writeString(pickerName);
        out.writeString(pickerPhoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<KnowCallInfo> CREATOR = new Creator<KnowCallInfo>() {
        @Override
        public KnowCallInfo createFromParcel(Parcel in) {
            return new KnowCallInfo(in);
        }

        @Override
        public KnowCallInfo[] newArray(int size) {
            return new KnowCallInfo[size];
        }
    };
}
