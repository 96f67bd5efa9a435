/*
 * Rebuilds a RefundReportEvaluate from a Parcel for Android's parceling.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 按 writeToParcel 的顺序读回退款、举报、评价数据
 */
class RefundReportEvaluateCreator implements Parcelable.Creator<RefundReportEvaluate> {

    @Override
    public RefundReportEvaluate createFromParcel(Parcel source) {
        RefundReportEvaluate data = new RefundReportEvaluate();
        // The reads must follow the write order exactly: eight strings, then two ints. Reordering
        // either side shifts every later value into the wrong field.
        data.dialerId = source.readString();
        data.pickerId = source.readString();
        data.sessionId = source.readString();
        data.callId = source.readString();
        data.chatId = source.readString();
        data.extraText = source.readString();
        data.content = source.readString();
        data.recordUrl = source.readString();
        data.flagCode = source.readInt();
        data.statusCode = source.readInt();
        return data;
    }

    @Override
    public RefundReportEvaluate[] newArray(int size) {
        // Returns an array of nulls of the requested size, as Parcelable.Creator expects.
        return new RefundReportEvaluate[size];
    }
}
