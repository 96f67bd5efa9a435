/*
 * Describes one advertisement built from a reply element's fields, where missing keys become "".
 * isValid decides from the image and the time window whether to show it. The object is sent
 * between Android components as a Parcel of seven strings.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * 广告：图片、跳转类型与地址、有效期（"yyyy-MM-dd HH:mm:ss"，空为不限）
 */
public class Advertisement implements Parcelable {

    public String advertiseID = "";
    public String title = "";
    public String imageUrl = "";
    public String linkUrl = "";
    public String jumpType = "";
    public String startTime = "";
    public String endTime = "";

    /** 有图片且当前时间在有效期内 */
    public boolean isValid() {
        if (imageUrl == null || imageUrl.isEmpty()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // An empty start or end time is an open bound. For example, start "" with end "2000-01-01
        // 00:00:00" is not valid, because now is after the end.
        return (startTime.isEmpty() || toMillis(startTime) <= now) && (endTime.isEmpty() || now <= toMillis(endTime));
    }

    private static long toMillis(String time) {
        try {
            // A new formatter is made on each call, so no SimpleDateFormat state is shared between
            // calls.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // A time that cannot be parsed becomes 0, the epoch. A bad start therefore counts as
            // already started, and a bad end makes the advertisement not valid.
            return 0L;
        }
    }

    /** 由应答中一个广告元素的字段生成 */
    public static Advertisement from(Map<String, String> f) {
        Advertisement adv = new Advertisement();
        adv.advertiseID = f.getOrDefault("AdvertiseID", "");
        adv.title = f.getOrDefault("Title", "");
        adv.imageUrl = f.getOrDefault("ImageUrl", "");
        adv.linkUrl = f.getOrDefault("LinkUrl", "");
        adv.jumpType = f.getOrDefault("JumpType", "");
        adv.startTime = f.getOrDefault("StartTime", "");
        adv.endTime = f.getOrDefault("EndTime", "");
        return adv;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel field by field, or the
        // values are read into the wrong fields.
        dest.writeString(advertiseID);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeString(jumpType);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel source) {
            // Reads the strings back in the same order writeToParcel wrote them.
            Advertisement adv = new Advertisement();
            adv.advertiseID = source.readString();
            adv.title = source.readString();
            adv.imageUrl = source.readString();
            adv.linkUrl = source.readString();
            adv.jumpType = source.readString();
            adv.startTime = source.readString();
            adv.endTime = source.readString();
            return adv;
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
