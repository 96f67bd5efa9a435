/*
 * Rebuilds a MemberBriefToPack from a Parcel by reading seven strings: the reply flag and text,
 * then the member id, the nickname and three icon URLs.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回会员简要信息
 */
class MemberBriefToPackCreator implements Parcelable.Creator<MemberBriefToPack> {

    @Override
    public MemberBriefToPack createFromParcel(Parcel source) {
        MemberBriefToPack pack = new MemberBriefToPack();
        // These reads must match the writer's order one for one; inserting or reordering a field
        // here without the same change on the write side misassigns every later value.
        pack.returnFlag = source.readString();
        pack.returnText = source.readString();
        pack.memberId = source.readString();
        pack.nickname = source.readString();
        pack.iconImage1 = source.readString();
        pack.iconImage2 = source.readString();
        pack.iconImage3 = source.readString();
        return pack;
    }

    @Override
    public MemberBriefToPack[] newArray(int size) {
        return new MemberBriefToPack[size];
    }
}
