/*
 * A parcelable notice holding a type, the two parties and a body, so it can be passed between
 * Android components. The Parcel constructor reads back what writeToParcel writes.
 */
package com.ixdarix.knowchat.entity.notice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通知：类型、发出人与接收人（picker）
 */
public class Notice implements Parcelable {

    public String type = "";
    public String dialer = "";
    public String picker = "";
    /** 通知正文（如呼叫报文的 XML） */
    public String body = "";

    public Notice() {
    }

    protected Notice(Parcel in) {
        // Reads must follow writeToParcel's order: type, dialer, picker, body. A new field has to
        // go in at the same position in both methods.
        type = in.readString();
        dialer = in.readString();
        picker = in.readString();
        body = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as null and read back as null, so the empty defaults do not
        // survive a round trip of null values.
        dest.writeString(type);
        dest.writeString(dialer);
        dest.writeString(picker);
        dest.writeString(body);
    }

    public String getBody() {
        return body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
