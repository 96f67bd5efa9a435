/*
 * Rebuilds a CallRefundEvaluatePack from a Parcel by reading eleven strings and then two ints in a
 * fixed order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回退款、评价包
 */
class CallRefundEvaluatePackCreator implements Parcelable.Creator<CallRefundEvaluatePack> {

    @Override
    public CallRefundEvaluatePack createFromParcel(Parcel source) {
        // Parcel reads are positional, so this sequence must match the writes exactly or every
        // later field gets the wrong value; a new field has to go in at the same position on both
        // sides.
        CallRefundEvaluatePack pack = new CallRefundEvaluatePack();
        pack.dialer = source.readString();
        pack.dialerNickname = source.readString();
        pack.dialerIcon = source.readString();
        pack.picker = source.readString();
        pack.pickerNickname = source.readString();
        pack.pickerIcon = source.readString();
        pack.callId = source.readString();
        pack.chatId = source.readString();
        pack.recordId = source.readString();
        pack.refundContent = source.readString();
        pack.recordUrl = source.readString();
        pack.refundStatus = source.readInt();
        pack.evaluateScore = source.readInt();
        return pack;
    }

    @Override
    public CallRefundEvaluatePack[] newArray(int size) {
        // Returns an array of nulls of the requested size, which is what Parcelable.Creator
        // expects.
        return new CallRefundEvaluatePack[size];
    }
}
