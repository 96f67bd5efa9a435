/*
 * Parcelable pair of a call id and the other member's id, handed to the report screen. The parcel
 * constructor reads the fields in the order writeToParcel writes them.
 */
package com.zalravan.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结束的通话：呼叫编号与对方编号（举报用）
 */
public class CallEndInfo implements Parcelable {

    public String callId = "";
    public String otherMemberId = "";

    /**
     * The arguments are stored as given, so a null argument replaces the "" default.
     */
    public CallEndInfo(String callId, String otherMemberId) {
        this.callId = callId;
        this.otherMemberId = otherMemberId;
    }

    /**
     * The read order must match writeToParcel exactly. Swapping two reads would swap callId and
     * otherMemberId without any error.
     */
    protected CallEndInfo(Parcel in) {
        callId = in.readString();
        otherMemberId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callId);
        dest.writeString(otherMemberId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallEndInfo> CREATOR = new Creator<CallEndInfo>() {
        @Override
        public CallEndInfo createFromParcel(Parcel in) {
            return new CallEndInfo(in);
        }

        @Override
        public CallEndInfo[] newArray(int size) {
            return new CallEndInfo[size];
        }
    };
}
