/*
 * Rebuilds a phone-login reply from a Parcel by reading twenty-eight strings, in a fixed sequence,
 * into a fresh pack. They cover the return flag and text, phone and profile data, SIP credentials,
 * UDP hosts and display flags.
 */
package com.ixdarix.knowchat.entity.guard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回手机号登录应答
 */
class PhoneLoginToPackCreator implements Parcelable.Creator<PhoneLoginToPack> {

    @Override
    public PhoneLoginToPack createFromParcel(Parcel source) {
        PhoneLoginToPack pack = new PhoneLoginToPack();
        // Every readString consumes the next parcel value, so this list must match the writer one
        // for one. A single missing read shifts every later field.
        pack.returnFlag = source.readString();
        pack.returnText = source.readString();
        pack.downloadUrl = source.readString();
        // phoneNumber sits between downloadUrl and city. It is the one read the
        // authorization-login reply creator does not have.
        pack.phoneNumber = source.readString();
        pack.city = source.readString();
        pack.gender = source.readString();
        pack.iconImage = source.readString();
        pack.nickname = source.readString();
        pack.birthDate = source.readString();
        pack.memberId = source.readString();
        pack.sipsName = source.readString();
        pack.sipsWord = source.readString();
        pack.portPassword = source.readString();
        pack.stunServer = source.readString();
        pack.iceEnable = source.readString();
        pack.isVisible = source.readString();
        pack.nodeUnid = source.readString();
        pack.udpHostV4 = source.readString();
        pack.udpHostV6 = source.readString();
        pack.udpPort = source.readString();
        pack.fixedUdpHostV4 = source.readString();
        pack.fixedUdpHostV6 = source.readString();
        pack.perfectInfoFlag = source.readString();
        pack.onlineInterval = source.readString();
        pack.nimTokenId = source.readString();
        pack.honorIsAnswer = source.readString();
        pack.showLiveFlag = source.readString();
        pack.showVideoFlag = source.readString();
        return pack;
    }

    @Override
    public PhoneLoginToPack[] newArray(int size) {
        return new PhoneLoginToPack[size];
    }
}
