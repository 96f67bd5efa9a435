/*
 * Parcelable bundle of the other party's details and this call's id, type, VIP flag, title level
 * and red-packet time. It travels between screens through an Intent.
 */
package com.zalravan.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通话参数：对方信息与本次通话的编号、类别
 */
public class CallingParameter implements Parcelable {

    public String targetMemberId = "";
    public String nickName = "";
    public String iconImage = "";
    public String callId = "";
    /** 0 聊场通话，1 抢聊通话 */
    public int callType;
    /** 对方是否 VIP："Yes"/"No" */
    public String isVip = "No";
    public String titleLevel = "";
    /** 第几秒开出幸运红包，0 表示没有 */
    public int redPacketTime;

    public CallingParameter() {
    }

    /**
     * The eight values are read in exactly the order writeToParcel writes them. A field added to
     * one method must be added at the same position in the other.
     */
    protected CallingParameter(Parcel in) {
        targetMemberId = in.readString();
        nickName = in.readString();
        iconImage = in.readString();
        callId = in.readString();
        callType = in.readInt();
        isVip = in.readString();
        titleLevel = in.readString();
        redPacketTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetMemberId);
        dest.writeString(nickName);
        dest.writeString(iconImage);
        dest.writeString(callId);
        dest.writeInt(callType);
        dest.writeString(isVip);
        dest.writeString(titleLevel);
        dest.writeInt(redPacketTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallingParameter> CREATOR = new Creator<CallingParameter>() {
        @Override
        public CallingParameter createFromParcel(Parcel in) {
            return new CallingParameter(in);
        }

        @Override
        public CallingParameter[] newArray(int size) {
            return new CallingParameter[size];
        }
    };
}
