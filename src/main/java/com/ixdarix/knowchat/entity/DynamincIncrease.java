/*
 * Builds the legacy publish payload. The constructor takes 25 values, and toXml writes them into
 * DynamicIncreaseOnPack, with uploaderId sent as MemberID and videoPrice as Price. The Parcel form
 * packs all 61 strings into one array. Indexes 0 to 24 follow the constructor order, and 25 to 60
 * hold the four groups of nine local paths. writeToParcel and the Parcel constructor must stay
 * aligned index by index.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 旧版发布动态的报文（端口 DynamicIncrease）。前 25 项按构造参数的次序；path、thumb、imagePath、thumbPath
 * 是本地选图的路径，只在发布页和 ReleaseService 之间传递，不进报文
 */
public class DynamincIncrease implements Parcelable {

    /**
     * Sent as MemberID, and stored at Parcel index 0.
     */
    public String uploaderId = "";
    public String content = "";
    public String city = "";
    /**
     * Sent under the key Price, and stored at index 3.
     */
    public String videoPrice = "";
    /**
     * The three cover values go out as CoverUrl, CoverUrl150 and CoverUrl75, at indexes 4 to 6.
     */
    public String coverUrl = "";
    public String coverUrl150 = "";
    public String coverUrl75 = "";
    /**
     * imageUrl1 to imageUrl9 sit at indexes 7 to 15 and keep their number in the key, for example
     * ImageUrl3.
     */
    public String imageUrl1 = "";
    public String imageUrl2 = "";
    public String imageUrl3 = "";
    public String imageUrl4 = "";
    public String imageUrl5 = "";
    public String imageUrl6 = "";
    public String imageUrl7 = "";
    public String imageUrl8 = "";
    public String imageUrl9 = "";
    /**
     * imageExtra1 to imageExtra9 use the same numbering under ImageExtra1 to ImageExtra9, at
     * indexes 16 to 24.
     */
    public String imageExtra1 = "";
    public String imageExtra2 = "";
    public String imageExtra3 = "";
    public String imageExtra4 = "";
    public String imageExtra5 = "";
    public String imageExtra6 = "";
    public String imageExtra7 = "";
    public String imageExtra8 = "";
    public String imageExtra9 = "";
    /**
     * path1 to path9 are at indexes 25 to 33. The constructor never sets them and toXml never
     * sends them.
     */
    public String path1 = "";
    public String path2 = "";
    public String path3 = "";
    public String path4 = "";
    public String path5 = "";
    public String path6 = "";
    public String path7 = "";
    public String path8 = "";
    public String path9 = "";
    /**
     * thumb1 to thumb9 are at indexes 34 to 42, local only.
     */
    public String thumb1 = "";
    public String thumb2 = "";
    public String thumb3 = "";
    public String thumb4 = "";
    public String thumb5 = "";
    public String thumb6 = "";
    public String thumb7 = "";
    public String thumb8 = "";
    public String thumb9 = "";
    /**
     * imagePath1 to imagePath9 are at indexes 43 to 51, local only.
     */
    public String imagePath1 = "";
    public String imagePath2 = "";
    public String imagePath3 = "";
    public String imagePath4 = "";
    public String imagePath5 = "";
    public String imagePath6 = "";
    public String imagePath7 = "";
    public String imagePath8 = "";
    public String imagePath9 = "";
    /**
     * thumbPath1 to thumbPath9 are at indexes 52 to 60. thumbPath9 is the last array entry.
     */
    public String thumbPath1 = "";
    public String thumbPath2 = "";
    public String thumbPath3 = "";
    public String thumbPath4 = "";
    public String thumbPath5 = "";
    public String thumbPath6 = "";
    public String thumbPath7 = "";
    public String thumbPath8 = "";
    public String thumbPath9 = "";

    /**
     * Assignment is purely by position, and all arguments are Strings, so swapping two arguments
     * swaps the fields with no error. Null arguments are stored as null. The 36 local path fields
     * keep "" until the caller sets them.
     */
    public DynamincIncrease(String uploaderId, String content, String city, String videoPrice, String coverUrl, String coverUrl150, String coverUrl75, String imageUrl1, String imageUrl2, String imageUrl3, String imageUrl4, String imageUrl5, String imageUrl6, String imageUrl7, String imageUrl8, String imageUrl9, String imageExtra1, String imageExtra2, String imageExtra3, String imageExtra4, String imageExtra5, String imageExtra6, String imageExtra7, String imageExtra8, String imageExtra9) {
        this.uploaderId = uploaderId;
        this.content = content;
        this.city = city;
        this.videoPrice = videoPrice;
        this.coverUrl = coverUrl;
        this.coverUrl150 = coverUrl150;
        this.coverUrl75 = coverUrl75;
        this.imageUrl1 = imageUrl1;
        this.imageUrl2 = imageUrl2;
        this.imageUrl3 = imageUrl3;
        this.imageUrl4 = imageUrl4;
        this.imageUrl5 = imageUrl5;
        this.imageUrl6 = imageUrl6;
        this.imageUrl7 = imageUrl7;
        this.imageUrl8 = imageUrl8;
        this.imageUrl9 = imageUrl9;
        this.imageExtra1 = imageExtra1;
        this.imageExtra2 = imageExtra2;
        this.imageExtra3 = imageExtra3;
        this.imageExtra4 = imageExtra4;
        this.imageExtra5 = imageExtra5;
        this.imageExtra6 = imageExtra6;
        this.imageExtra7 = imageExtra7;
        this.imageExtra8 = imageExtra8;
        this.imageExtra9 = imageExtra9;
    }

    /**
     * Same port naming as the other requests; the body root is this port name plus "OnPack".
     */
    public String getRequestUrl() {
        return PackXml.portUrl("DynamicIncrease");
    }

    /**
     * Only the 25 constructor values are sent, so local paths set on the object never reach the
     * server.
     */
    public String toXml() {
        return PackXml.xml("DynamicIncreaseOnPack", "MemberID", uploaderId, "Content", content, "City", city,
                "Price", videoPrice, "CoverUrl", coverUrl, "CoverUrl150", coverUrl150, "CoverUrl75", coverUrl75,
                "ImageUrl1", imageUrl1, "ImageUrl2", imageUrl2, "ImageUrl3", imageUrl3, "ImageUrl4", imageUrl4,
                "ImageUrl5", imageUrl5, "ImageUrl6", imageUrl6, "ImageUrl7", imageUrl7, "ImageUrl8", imageUrl8, "ImageUrl9", imageUrl9,
                "ImageExtra1", imageExtra1, "ImageExtra2", imageExtra2, "ImageExtra3", imageExtra3, "ImageExtra4", imageExtra4,
                "ImageExtra5", imageExtra5, "ImageExtra6", imageExtra6, "ImageExtra7", imageExtra7, "ImageExtra8", imageExtra8, "ImageExtra9", imageExtra9);
    }

    protected DynamincIncrease(Parcel in) {
        // createStringArray returns the array written by writeToParcel. An array shorter than 61
        // entries would throw ArrayIndexOutOfBoundsException on the first missing index.
        String[] values = in.createStringArray();
        // Indexes 0 to 24 mirror the constructor's parameter order.
        uploaderId = values[0];
        content = values[1];
        city = values[2];
        videoPrice = values[3];
        coverUrl = values[4];
        coverUrl150 = values[5];
        coverUrl75 = values[6];
        imageUrl1 = values[7];
        imageUrl2 = values[8];
        imageUrl3 = values[9];
        imageUrl4 = values[10];
        imageUrl5 = values[11];
        imageUrl6 = values[12];
        imageUrl7 = values[13];
        imageUrl8 = values[14];
        imageUrl9 = values[15];
        imageExtra1 = values[16];
        imageExtra2 = values[17];
        imageExtra3 = values[18];
        imageExtra4 = values[19];
        imageExtra5 = values[20];
        imageExtra6 = values[21];
        imageExtra7 = values[22];
        imageExtra8 = values[23];
        imageExtra9 = values[24];
        // Indexes 25 onward are the local paths, in blocks of nine: path, thumb, imagePath,
        // thumbPath.
        path1 = values[25];
        path2 = values[26];
        path3 = values[27];
        path4 = values[28];
        path5 = values[29];
        path6 = values[30];
        path7 = values[31];
        path8 = values[32];
        path9 = values[33];
        thumb1 = values[34];
        thumb2 = values[35];
        thumb3 = values[36];
        thumb4 = values[37];
        thumb5 = values[38];
        thumb6 = values[39];
        thumb7 = values[40];
        thumb8 = values[41];
        thumb9 = values[42];
        imagePath1 = values[43];
        imagePath2 = values[44];
        imagePath3 = values[45];
        imagePath4 = values[46];
        imagePath5 = values[47];
        imagePath6 = values[48];
        imagePath7 = values[49];
        imagePath8 = values[50];
        imagePath9 = values[51];
        thumbPath1 = values[52];
        thumbPath2 = values[53];
        thumbPath3 = values[54];
        thumbPath4 = values[55];
        thumbPath5 = values[56];
        thumbPath6 = values[57];
        thumbPath7 = values[58];
        thumbPath8 = values[59];
        thumbPath9 = values[60];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All 61 values go into one array, so the read side gets them in one call. Null fields
        // stay null, since writeStringArray keeps null elements and createStringArray restores
        // them.
        dest.writeStringArray(new String[]{
                uploaderId, content, city, videoPrice, coverUrl, coverUrl150,
                coverUrl75, imageUrl1, imageUrl2, imageUrl3, imageUrl4, imageUrl5,
                imageUrl6, imageUrl7, imageUrl8, imageUrl9, imageExtra1, imageExtra2,
                imageExtra3, imageExtra4, imageExtra5, imageExtra6, imageExtra7, imageExtra8,
                imageExtra9, path1, path2, path3, path4, path5,
                path6, path7, path8, path9, thumb1, thumb2,
                thumb3, thumb4, thumb5, thumb6, thumb7, thumb8,
                thumb9, imagePath1, imagePath2, imagePath3, imagePath4, imagePath5,
                imagePath6, imagePath7, imagePath8, imagePath9, thumbPath1, thumbPath2,
                thumbPath3, thumbPath4, thumbPath5, thumbPath6, thumbPath7, thumbPath8,
                thumbPath9});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every instance is rebuilt through the Parcel constructor, so the index layout lives in
     * exactly two places: there and in writeToParcel.
     */
    public static final Creator<DynamincIncrease> CREATOR = new Creator<DynamincIncrease>() {
        @Override
        public DynamincIncrease createFromParcel(Parcel in) {
            return new DynamincIncrease(in);
        }

        @Override
        public DynamincIncrease[] newArray(int size) {
            return new DynamincIncrease[size];
        }
    };
}
