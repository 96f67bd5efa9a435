/*
 * Value object for one dynamic card on a personal home page. It is built from one reply item map
 * with string defaults, and it is Parcelable so it can be put in an Intent or Bundle. All four
 * fields are strings, including the praise count.
 */
package com.ixdarix.knowchat.group.person;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * 个人主页动态卡片：封面、点赞数、是否多图
 */
public class Dynamic implements Parcelable {

    /**
     * The fields start with non-null defaults, and from uses the same defaults for missing keys.
     */
    public String dynamicId = "";
    public String coverUrl = "";
    public String praiseCount = "0";
    /** 1 表示多图动态 */
    public String imageType = "0";

    public Dynamic() {
    }

    /** 读应答中的一条 Dynamic */
    public static Dynamic from(Map<String, String> item) {
        Dynamic dynamic = new Dynamic();
        // getOrDefault only covers missing keys; a key that is present with a null value gives
        // null.
        dynamic.dynamicId = item.getOrDefault("DynamicID", "");
        dynamic.coverUrl = item.getOrDefault("CoverUrl", "");
        dynamic.praiseCount = item.getOrDefault("PraiseCount", "0");
        dynamic.imageType = item.getOrDefault("ImageType", "0");
        return dynamic;
    }

    protected Dynamic(Parcel in) {
        // The fields must be read in exactly the order writeToParcel writes them, or the values
        // end up in the wrong fields.
        dynamicId = in.readString();
        coverUrl = in.readString();
        praiseCount = in.readString();
        imageType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dynamicId);
        dest.writeString(coverUrl);
        dest.writeString(praiseCount);
        dest.writeString(imageType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild Dynamic objects and arrays from a Parcel.
     */
    public static final Creator<Dynamic> CREATOR = new Creator<Dynamic>() {
        @Override
        public Dynamic createFromParcel(Parcel in) {
            return new Dynamic(in);
        }

        @Override
        public Dynamic[] newArray(int size) {
            return new Dynamic[size];
        }
    };
}
