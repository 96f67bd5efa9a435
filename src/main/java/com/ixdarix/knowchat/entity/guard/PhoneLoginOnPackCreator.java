/*
 * Rebuilds a phone-login request from a Parcel by reading fourteen strings, in a fixed sequence,
 * into a fresh pack. They cover the number, password, device, network, app version and codes.
 */
package com.ixdarix.knowchat.entity.guard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回手机号登录请求
 */
class PhoneLoginOnPackCreator implements Parcelable.Creator<PhoneLoginOnPack> {

    @Override
    public PhoneLoginOnPack createFromParcel(Parcel source) {
        PhoneLoginOnPack pack = new PhoneLoginOnPack();
        // Reads are positional. areaCode, phoneNumber and fullPhoneNumber must stay in the
        // writer's order, or each value lands in its neighbour and every later field shifts.
        pack.areaCode = source.readString();
        pack.phoneNumber = source.readString();
        pack.fullPhoneNumber = source.readString();
        pack.password = source.readString();
        pack.deviceId = source.readString();
        pack.deviceType = source.readString();
        pack.osName = source.readString();
        pack.osVersion = source.readString();
        pack.networkType = source.readString();
        pack.networkOperator = source.readString();
        pack.appVersion = source.readString();
        pack.isValid = source.readString();
        pack.authCode = source.readString();
        pack.token = source.readString();
        return pack;
    }

    @Override
    public PhoneLoginOnPack[] newArray(int size) {
        return new PhoneLoginOnPack[size];
    }
}
