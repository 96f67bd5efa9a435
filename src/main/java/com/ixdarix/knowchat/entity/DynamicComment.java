/*
 * Represents one comment on a post. from reads it from a response field map and unescapes the
 * nickname, content and replied-to nickname through PackXml.unescape, while IDs, icon and time
 * stay as received. As a Parcelable it writes eight strings in a fixed order, and the Parcel
 * constructor reads them back in that same order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 动态的一条评论：评论编号、评论人（编号、昵称、头像）、内容、时间；回复时带被回复人
 */
public class DynamicComment implements Parcelable {

    public String dcID = "";
    public String memberID = "";
    public String nickname = "";
    public String iconImage = "";
    public String content = "";
    public String createTime = "";
    public String beMemberID = "";
    public String beNickname = "";

    /**
     * Used by from and by screens building a comment locally. Every field starts empty.
     */
    public DynamicComment() {
    }

    /** 应答中一条评论的字段 */
    public static DynamicComment from(Map<String, String> f) {
        DynamicComment c = new DynamicComment();
        // A missing key yields "" rather than null, so callers can test with isEmpty.
        c.dcID = f.getOrDefault("DCID", "");
        c.memberID = f.getOrDefault("MemberID", "");
        c.nickname = PackXml.unescape(f.getOrDefault("NickName", ""));
        c.iconImage = f.getOrDefault("IconImage", "");
        c.content = PackXml.unescape(f.getOrDefault("Content", ""));
        c.createTime = f.getOrDefault("CreateTime", "");
        c.beMemberID = f.getOrDefault("BeMemberID", "");
        c.beNickname = PackXml.unescape(f.getOrDefault("BeNickName", ""));
        return c;
    }

    /**
     * The read order must match writeToParcel exactly. All fields are Strings, so a mismatch swaps
     * values silently instead of failing. A field set to null is written as null and comes back as
     * null.
     */
    protected DynamicComment(Parcel in) {
        dcID = in.readString();
        memberID = in.readString();
        nickname = in.readString();
        iconImage = in.readString();
        content = in.readString();
        createTime = in.readString();
        beMemberID = in.readString();
        beNickname = in.readString();
    }

    public static final Creator<DynamicComment> CREATOR = new Creator<DynamicComment>() {
        @Override
        public DynamicComment createFromParcel(Parcel in) {
            return new DynamicComment(in);
        }

        @Override
        public DynamicComment[] newArray(int size) {
            return new DynamicComment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dcID);
        dest.writeString(memberID);
        dest.writeString(nickname);
        dest.writeString(iconImage);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeString(beMemberID);
        dest.writeString(beNickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
