/*
 * Holds every field of a chat offer that is being published or edited. toXml takes the root
 * element name, so the issue and modify request classes differ only in root and address. Besides
 * the text and audio/video settings, it carries image and video URL strings, three cover URLs and
 * eight clip URL/thumb pairs. It implements Parcelable and is written and read as one 30-string
 * array with fixed positions.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 发布或修改知聊的报文（ProvideChatIssue / ProvideChatModify），由 AddPublish 填写、UploadService 补上传后的地址。
 * fromActivity 只记录从哪个页面来，不进报文
 */
public class ProvideChatIssueOnPack implements Parcelable {

    /**
     * Every field starts as "", so a pack that is only partly filled still sends every name, with
     * empty values.
     */
    public String memberID = "";
    public String provideChatID = "";
    public String fromActivity = "";
    public String chatStatus = "";
    public String introduce = "";
    public String audioAllow = "";
    public String audioPrice = "";
    public String videoAllow = "";
    public String videoPrice = "";
    public String imageUrls = "";
    public String videoUrls = "";
    public String coverUrl = "";
    public String coverSmallUrl = "";
    public String coverLargeUrl = "";
    public String clip1Url = "";
    public String clip1ThumbUrl = "";
    public String clip2Url = "";
    public String clip2ThumbUrl = "";
    public String clip3Url = "";
    public String clip3ThumbUrl = "";
    public String clip4Url = "";
    public String clip4ThumbUrl = "";
    public String clip5Url = "";
    public String clip5ThumbUrl = "";
    public String clip6Url = "";
    public String clip6ThumbUrl = "";
    public String clip7Url = "";
    public String clip7ThumbUrl = "";
    public String clip8Url = "";
    public String clip8ThumbUrl = "";

    public ProvideChatIssueOnPack() {
    }

    /** root 为根元素的请求 XML */
    public String toXml(String root) {
        return PackXml.xml(root,
                "MemberID", memberID, "ChatID", provideChatID, "ChatStatus", chatStatus,
                "Introduce", introduce, "AudioAllow", audioAllow, "AudioPrice", audioPrice,
                "VideoAllow", videoAllow, "VideoPrice", videoPrice, "ImageUrls", imageUrls,
                "VideoUrls", videoUrls, "CoverUrl", coverUrl, "CoverSmallUrl", coverSmallUrl,
                "CoverLargeUrl", coverLargeUrl, "Clip1Url", clip1Url, "Clip1ThumbUrl", clip1ThumbUrl,
                "Clip2Url", clip2Url, "Clip2ThumbUrl", clip2ThumbUrl, "Clip3Url", clip3Url,
                "Clip3ThumbUrl", clip3ThumbUrl, "Clip4Url", clip4Url, "Clip4ThumbUrl", clip4ThumbUrl,
                "Clip5Url", clip5Url, "Clip5ThumbUrl", clip5ThumbUrl, "Clip6Url", clip6Url,
                "Clip6ThumbUrl", clip6ThumbUrl, "Clip7Url", clip7Url, "Clip7ThumbUrl", clip7ThumbUrl,
                "Clip8Url", clip8Url, "Clip8ThumbUrl", clip8ThumbUrl);
    }

    /**
     * Index i here must equal position i in writeToParcel's array. Clip N's URL sits at 12+2N and
     * its thumb at 13+2N, so clip1Url is at 14 and clip8ThumbUrl at 29. A field added to only one
     * list shifts every later value or runs past the array's end.
     */
    protected ProvideChatIssueOnPack(Parcel in) {
        String[] values = in.createStringArray();
        memberID = values[0];
        provideChatID = values[1];
        fromActivity = values[2];
        chatStatus = values[3];
        introduce = values[4];
        audioAllow = values[5];
        audioPrice = values[6];
        videoAllow = values[7];
        videoPrice = values[8];
        imageUrls = values[9];
        videoUrls = values[10];
        coverUrl = values[11];
        coverSmallUrl = values[12];
        coverLargeUrl = values[13];
        clip1Url = values[14];
        clip1ThumbUrl = values[15];
        clip2Url = values[16];
        clip2ThumbUrl = values[17];
        clip3Url = values[18];
        clip3ThumbUrl = values[19];
        clip4Url = values[20];
        clip4ThumbUrl = values[21];
        clip5Url = values[22];
        clip5ThumbUrl = values[23];
        clip6Url = values[24];
        clip6ThumbUrl = values[25];
        clip7Url = values[26];
        clip7ThumbUrl = values[27];
        clip8Url = values[28];
        clip8ThumbUrl = values[29];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // fromActivity travels in the parcel even though it is not in the XML. writeStringArray
        // also carries nulls, so a field set to null reads back as null rather than "".
        dest.writeStringArray(new String[]{
                memberID, provideChatID, fromActivity, chatStatus, introduce, audioAllow,
                audioPrice, videoAllow, videoPrice, imageUrls, videoUrls, coverUrl,
                coverSmallUrl, coverLargeUrl, clip1Url, clip1ThumbUrl, clip2Url, clip2ThumbUrl,
                clip3Url, clip3ThumbUrl, clip4Url, clip4ThumbUrl, clip5Url, clip5ThumbUrl,
                clip6Url, clip6ThumbUrl, clip7Url, clip7ThumbUrl, clip8Url, clip8ThumbUrl});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through createFromParcel, which delegates to the array-reading
     * constructor above.
     */
    public static final Creator<ProvideChatIssueOnPack> CREATOR = new Creator<ProvideChatIssueOnPack>() {
        @Override
        public ProvideChatIssueOnPack createFromParcel(Parcel in) {
            return new ProvideChatIssueOnPack(in);
        }

        @Override
        public ProvideChatIssueOnPack[] newArray(int size) {
            return new ProvideChatIssueOnPack[size];
        }
    };
}
