/*
 * Holds one feed post. It is built from a response field map by from and matched by equals on the
 * post ID, or on the request ID for a post published locally. It travels between screens as a
 * Parcelable whose layout comes from reflection. carried selects every non-static, non-transient
 * field that is a String, a primitive, or photos. writeToParcel and CREATOR both walk that same
 * list, so writing and reading agree only while both sides see the same declared fields in the
 * same order. The legacy publish fields are carried the same way.
 */
package com.ixdarix.knowchat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixdarix.knowchat.utils.NumberParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 一条动态（朋友圈）：发布者、文字、图片、点赞与评论数、付费查看、收到的礼物，以及本地发布时的草稿信息
 */
public class Dynamic implements Parcelable {

    public String dynamicID = "";
    public String memberID = "";
    public String nickName = "";
    public String iconImage = "";
    public String gender = "";
    public String age = "";
    /** 与本人的距离（公里），为空时显示城市 */
    public String distance = "";
    /** 城市编码 */
    public String city = "";
    /** 发布时间（毫秒） */
    public long releaseTime;
    public int commentCount;
    public int praiseCount;
    public String content = "";
    public ArrayList<String> photos = new ArrayList<>();
    /** "Yes" 为本人已赞 */
    public String praised = "";
    /** 发布审核结果："Yes" 通过 */
    public String auditResult = "";
    /** "1" 为本人已关注发布者 */
    private String attention = "";
    /** 付费查看：价格（聊币）、本人付费状态 Free / NoPaid / YesPaid、反馈数与反馈率 */
    public String price = "0";
    public String payStatus = "Free";
    public int feedbackCount;
    public String feedbackRate = "";
    /** 收到的礼物总数与最近的礼物、赞过的人 */
    public long giftCount;
    public List<ReceivedGift> gifts = new ArrayList<>();
    public List<DynamicPraisePeople> praisePeople = new ArrayList<>();

    /** 本地发布：付费方式、发布者账号与凭证、签名、位置、金额、请求编号、上传标记 */
    public String payType = "Free";
    public String userId = "";
    public String token = "";
    public String sign = "";
    public String location = "";
    public String amount = "";
    public String requestId = "";
    public String uploadMark = "";

    /**
     * Only the exact string "1" counts as following. An empty value, "0" or anything else reads as
     * not following.
     */
    public boolean isAttention() {
        return "1".equals(attention);
    }

    /**
     * The raw value is stored unchecked, so isAttention is true afterwards only if "1" was passed.
     */
    public void setAttention(String attention) {
        this.attention = attention;
    }

    /** 读应答中的一条动态 */
    public static Dynamic from(Map<String, String> f) {
        Dynamic d = new Dynamic();
        d.dynamicID = f.getOrDefault("DynamicID", "");
        d.memberID = f.getOrDefault("MemberID", "");
        d.nickName = f.getOrDefault("NickName", "");
        d.iconImage = f.getOrDefault("IconImage", "");
        d.gender = f.getOrDefault("Gender", "");
        d.age = f.getOrDefault("Age", "");
        d.distance = f.getOrDefault("Distance", "");
        d.city = f.getOrDefault("City", "");
        d.releaseTime = NumberParser.toLong(f.getOrDefault("ReleaseTime", "0"));
        d.commentCount = NumberParser.toInt(f.getOrDefault("CommentCount", "0"));
        d.praiseCount = NumberParser.toInt(f.getOrDefault("PraiseCount", "0"));
        d.content = f.getOrDefault("Content", "");
        String photos = f.getOrDefault("Photos", "");
        // The check keeps an empty Photos value from producing a one-item list holding "". With
        // "a.jpg,b.jpg" the list gets two entries.
        if (!photos.isEmpty()) {
            d.photos.addAll(Arrays.asList(photos.split(",")));
        }
        d.praised = f.getOrDefault("Praised", "");
        d.attention = f.getOrDefault("Attention", "");
        d.price = f.getOrDefault("Price", "0");
        d.payStatus = f.getOrDefault("PayStatus", "Free");
        d.feedbackCount = NumberParser.toInt(f.getOrDefault("FeedbackCount", "0"));
        d.feedbackRate = f.getOrDefault("FeedbackRate", "");
        d.giftCount = NumberParser.toLong(f.getOrDefault("GiftCount", "0"));
        return d;
    }

    /** 同一条动态：有动态编号时比较编号，本地刚发布的比较请求编号 */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Dynamic)) {
            return false;
        }
        Dynamic other = (Dynamic) o;
        // The isEmpty guard stops two fresh objects from matching just because both IDs are "". A
        // post with ID "d1" equals any Dynamic with ID "d1".
        if (!dynamicID.isEmpty() && dynamicID.equals(other.dynamicID)) {
            return true;
        }
        // Used when the post IDs did not match, for example for a local draft with no server ID
        // yet. Two objects with requestId "r1" are equal, but two with empty requestIds are not.
        return !requestId.isEmpty() && requestId.equals(other.requestId);
    }

    @Override
    public int hashCode() {
        // Objects can be equal through either of two different keys, so the hash is constant. That
        // keeps it consistent with equals, at the cost of every instance landing in one hash
        // bucket.
        return 0;
    }

    /* 旧版朋友圈（发布页、知聊发布、我的动态）：发布时的临时键与分享键、说明、聊号、状态与等级、地址、
       视频价格、浏览等计数、九张图片与缩略图（本地路径）；本地图片列表另行随意图传递，不随本对象打包 */
    public String tempKey = "";
    public String shareKey = "";
    /**
     * Because the field is transient, carried skips it, and an object rebuilt from a Parcel gets a
     * new empty list.
     */
    public transient ArrayList<Picture> pictures = new ArrayList<>();
    public String chatID = "";
    public String state = "";
    public String level = "";
    public String address = "";
    public String remark = "";
    public String notice = "";
    public String videoPrice = "";
    public String viewCount = "0";
    public String callCount = "0";
    public String exchangeTime = "";
    public String recommendTime = "";
    /**
     * These have no initializer and start as null. Being String fields, they are still carried
     * through the Parcel, with null written as null.
     */
    public String imagePath1, imagePath2, imagePath3, imagePath4, imagePath5, imagePath6, imagePath7, imagePath8, imagePath9;
    public String thumbPath1, thumbPath2, thumbPath3, thumbPath4, thumbPath5, thumbPath6, thumbPath7, thumbPath8, thumbPath9;

    /** 随意图传递的字段：文字、数字与图片地址（不含 transient 的本地图片与礼物、点赞人列表） */
    private static List<Field> carried() {
        List<Field> fields = new ArrayList<>();
        for (Field f : Dynamic.class.getDeclaredFields()) {
            int m = f.getModifiers();
            // Lists other than photos fail the type test, so gifts and praisePeople are dropped
            // when the object is parceled.
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m)
                    && (f.getType() == String.class || f.getType().isPrimitive() || f.getName().equals("photos"))) {
                // The private attention field is among the carried fields, so reflective access
                // must be enabled before get or set.
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            // Each value goes through writeValue, which records its own type tag, so readValue can
            // rebuild Strings, primitives and the photos list without per-field code.
            for (Field f : carried()) {
                dest.writeValue(f.get(this));
            }
        } catch (IllegalAccessException e) {
            // writeToParcel cannot declare IllegalAccessException, so the checked exception is
            // rethrown as unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Dynamic> CREATOR = new Creator<Dynamic>() {
        @Override
        public Dynamic createFromParcel(Parcel in) {
            // The object is created first, so fields not carried keep their constructor defaults:
            // gifts, praisePeople and pictures are empty.
            Dynamic d = new Dynamic();
            try {
                for (Field f : carried()) {
                    f.set(d, in.readValue(Dynamic.class.getClassLoader()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return d;
        }

        @Override
        public Dynamic[] newArray(int size) {
            return new Dynamic[size];
        }
    };
}
