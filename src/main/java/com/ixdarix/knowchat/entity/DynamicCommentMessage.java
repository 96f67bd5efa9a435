/*
 * Carries the comment being replied to into the post detail screen as five strings. The Parcel
 * constructor and writeToParcel must list dynamicID, memberID, dcID, content and nickname in the
 * same order. Since all five are Strings, a mismatch would silently put, say, the content into
 * dcID.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打开动态详情时要回复的那条评论：动态、评论人、评论编号、内容与昵称（空时为直接评论动态）
 */
public class DynamicCommentMessage implements Parcelable {

    public String dynamicID = "";
    public String memberID = "";
    public String dcID = "";
    public String content = "";
    public String nickname = "";

    /**
     * Every field starts as "", which is the state for commenting on the post itself rather than
     * replying.
     */
    public DynamicCommentMessage() {
    }

    protected DynamicCommentMessage(Parcel in) {
        dynamicID = in.readString();
        memberID = in.readString();
        dcID = in.readString();
        content = in.readString();
        nickname = in.readString();
    }

    public static final Creator<DynamicCommentMessage> CREATOR = new Creator<DynamicCommentMessage>() {
        @Override
        public DynamicCommentMessage createFromParcel(Parcel in) {
            return new DynamicCommentMessage(in);
        }

        @Override
        public DynamicCommentMessage[] newArray(int size) {
            return new DynamicCommentMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dynamicID);
        dest.writeString(memberID);
        dest.writeString(dcID);
        dest.writeString(content);
        dest.writeString(nickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
