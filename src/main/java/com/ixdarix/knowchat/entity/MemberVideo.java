/*
 * Models one short video, built from either an XML item map or a JSON object and carried between
 * components as a Parcelable. Both factories copy PraiseNum into praiseCount, so the two counts
 * start equal. Only the JSON path fills praiseStatus and shareRewardEnabled, and neither factory
 * sets inAudit. The Parcel constructor and writeToParcel must keep the same ten-field order.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.Map;

/**
 * 会员的小视频：编号、发布者、封面、播放地址、点赞与评论数
 */
public class MemberVideo implements Parcelable {

    public String videoId = "";
    public String memberId = "";
    public String coverUrl = "";
    public String videoUrl = "";
    public long praiseNum;
    /** 点赞数（卡片上显示，与 praiseNum 同值） */
    public long praiseCount;
    /** 本人是否已点赞：1 已赞 */
    public int praiseStatus;
    public long commentNum;
    public boolean shareRewardEnabled;
    public boolean inAudit;

    public MemberVideo() {
    }

    /** 读 XML 应答中的一条 MemberVideo */
    public static MemberVideo from(Map<String, String> item) {
        MemberVideo video = new MemberVideo();
        video.videoId = item.getOrDefault("VideoID", "");
        video.memberId = item.getOrDefault("MemberID", "");
        video.coverUrl = item.getOrDefault("CoverUrl", "");
        video.videoUrl = item.getOrDefault("VideoUrl", "");
        // Counts pass through toLong. A missing key falls back to "0" and gives 0, and a
        // non-numeric value such as "12k" also gives 0 instead of throwing.
        video.praiseNum = toLong(item.getOrDefault("PraiseNum", "0"));
        video.praiseCount = video.praiseNum;
        video.commentNum = toLong(item.getOrDefault("CommentNum", "0"));
        return video;
    }

    /** 读 JSON 应答中的一条视频 */
    public static MemberVideo from(JSONObject json) {
        MemberVideo video = new MemberVideo();
        video.videoId = json.optString("VideoID");
        video.memberId = json.optString("MemberID");
        video.coverUrl = json.optString("CoverUrl");
        video.videoUrl = json.optString("VideoUrl");
        // optLong, optInt and optBoolean give 0 or false for a missing or unconvertible key, so a
        // video without PraiseNum shows zero likes.
        video.praiseNum = json.optLong("PraiseNum");
        video.praiseCount = video.praiseNum;
        video.praiseStatus = json.optInt("PraiseStatus");
        video.commentNum = json.optLong("CommentNum");
        video.shareRewardEnabled = json.optBoolean("ShareRewardEnabled");
        return video;
    }

    /**
     * Parses a decimal count. Any NumberFormatException, whether from null, an empty string,
     * non-digits or a value beyond the long range, is turned into 0.
     */
    private static long toLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected MemberVideo(Parcel in) {
        videoId = in.readString();
        memberId = in.readString();
        coverUrl = in.readString();
        videoUrl = in.readString();
        praiseNum = in.readLong();
        praiseCount = in.readLong();
        praiseStatus = in.readInt();
        commentNum = in.readLong();
        // Booleans travel as ints: 1 reads back as true and any other value as false, matching the
        // writes below.
        shareRewardEnabled = in.readInt() == 1;
        inAudit = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field: four strings, two
        // longs, one int, one long, then two booleans written as ints.
        dest.writeString(videoId);
        dest.writeString(memberId);
        dest.writeString(coverUrl);
        dest.writeString(videoUrl);
        dest.writeLong(praiseNum);
        dest.writeLong(praiseCount);
        dest.writeInt(praiseStatus);
        dest.writeLong(commentNum);
        dest.writeInt(shareRewardEnabled ? 1 : 0);
        dest.writeInt(inAudit ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MemberVideo> CREATOR = new Creator<MemberVideo>() {
        @Override
        public MemberVideo createFromParcel(Parcel in) {
            return new MemberVideo(in);
        }

        @Override
        public MemberVideo[] newArray(int size) {
            return new MemberVideo[size];
        }
    };
}
