/*
 * Rebuilds a MemberIncivilizationStateToPack from a Parcel by reading five strings: the reply flag
 * and text, the member id, the state and the remark.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回会员不文明状态
 */
class MemberIncivilizationStateToPackCreator implements Parcelable.Creator<MemberIncivilizationStateToPack> {

    @Override
    public MemberIncivilizationStateToPack createFromParcel(Parcel source) {
        MemberIncivilizationStateToPack pack = new MemberIncivilizationStateToPack();
        // The read order must mirror the write order exactly, because a Parcel carries no field
        // names and a shift would misassign every later value.
        pack.returnFlag = source.readString();
        pack.returnText = source.readString();
        pack.memberId = source.readString();
        pack.state = source.readString();
        pack.remark = source.readString();
        return pack;
    }

    @Override
    public MemberIncivilizationStateToPack[] newArray(int size) {
        return new MemberIncivilizationStateToPack[size];
    }
}
