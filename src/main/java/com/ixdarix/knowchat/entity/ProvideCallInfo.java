/*
 * Carries the four strings needed to start a call: the caller's own member ID and the other side's
 * ID, nickname and icon. It implements Parcelable so it can travel in an Intent or a Bundle, which
 * means the Parcel constructor and writeToParcel must keep the same field order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发起聊场通话所需的信息：本人编号，对方编号、昵称、头像
 */
public class ProvideCallInfo implements Parcelable {

    public String memberID;
    public String targetMemberID;
    public String nickName;
    public String iconImage;

    public ProvideCallInfo(String memberID, String targetMemberID, String nickName, String iconImage) {
        this.memberID = memberID;
        this.targetMemberID = targetMemberID;
        this.nickName = nickName;
        this.iconImage = iconImage;
    }

    /**
     * Reads memberID, targetMemberID, nickName and iconImage in the order they were written.
     * Swapping two reads silently swaps the values, for example the two member IDs.
     */
    protected ProvideCallInfo(Parcel in) {
        memberID = in.readString();
        targetMemberID = in.readString();
        nickName = in.readString();
        iconImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberID);
        dest.writeString(targetMemberID);
        dest.writeString(nickName);
        dest.writeString(iconImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this object to rebuild instances and arrays of ProvideCallInfo from a parcel.
     */
    public static final Creator<ProvideCallInfo> CREATOR = new Creator<ProvideCallInfo>() {
        @Override
        public ProvideCallInfo createFromParcel(Parcel in) {
            return new ProvideCallInfo(in);
        }

        @Override
        public ProvideCallInfo[] newArray(int size) {
            return new ProvideCallInfo[size];
        }
    };
}
