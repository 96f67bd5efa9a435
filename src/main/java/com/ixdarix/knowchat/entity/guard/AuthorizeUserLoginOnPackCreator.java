/*
 * Rebuilds an authorization-login request from a Parcel by reading twelve strings, in a fixed
 * sequence, into a fresh pack.
 */
package com.ixdarix.knowchat.entity.guard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回授权登录请求
 */
class AuthorizeUserLoginOnPackCreator implements Parcelable.Creator<AuthorizeUserLoginOnPack> {

    @Override
    public AuthorizeUserLoginOnPack createFromParcel(Parcel source) {
        AuthorizeUserLoginOnPack pack = new AuthorizeUserLoginOnPack();
        // Each readString takes the next value in the parcel, so this order must match the writer
        // exactly. Adding or moving one read here alone would shift every later value into the
        // wrong field.
        pack.userId = source.readString();
        pack.unionId = source.readString();
        pack.userType = source.readString();
        pack.deviceId = source.readString();
        pack.deviceType = source.readString();
        pack.osName = source.readString();
        pack.osVersion = source.readString();
        pack.networkType = source.readString();
        pack.networkOperator = source.readString();
        pack.appVersion = source.readString();
        pack.isValid = source.readString();
        pack.token = source.readString();
        return pack;
    }

    @Override
    public AuthorizeUserLoginOnPack[] newArray(int size) {
        return new AuthorizeUserLoginOnPack[size];
    }
}
