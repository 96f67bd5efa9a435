/*
 * Parses the old detail-page response. parse reads the top-level fields through PackXml.fields,
 * converts the release time and the feedback rate, and turns Photos into Picture objects. It then
 * collects PraisePeople, Comment and Gift items through PackXml.items, passing each to its type's
 * from. Counts stay as strings, with "0" when missing.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态详情的应答（旧版详情页）：发布者、内容与时间、图片及其价格与本人付费状态、计数、好评率、点赞的人、礼物与评论
 */
public class DynamicDetailInfo {

    public String returnFlag = "", returnText = "";
    public String nickname = "", age = "", iconImage = "", gender = "", publishTime = "", content = "", distance = "";
    public String praised = "", photoPrice = "0", photoState = "Free";
    public String giftCount = "0", praiseCount = "0", commentCount = "0";
    /** 好评率（0 到 1 的小数）与评价数 */
    public String goodRate = "", rateCount = "0";
    public List<Picture> pictures = new ArrayList<>();
    public List<DynamicPraisePeople> praisePeople = new ArrayList<>();
    public List<DynamicComment> comments = new ArrayList<>();
    public List<ReceivedGift> receiveGifts = new ArrayList<>();

    public static DynamicDetailInfo parse(String xml) {
        DynamicDetailInfo info = new DynamicDetailInfo();
        Map<String, String> f = PackXml.fields(xml);
        info.returnFlag = f.getOrDefault("ReturnFlag", "");
        info.returnText = f.getOrDefault("ReturnText", "");
        info.nickname = f.getOrDefault("NickName", "");
        info.age = f.getOrDefault("Age", "");
        info.iconImage = f.getOrDefault("IconImage", "");
        info.gender = f.getOrDefault("Gender", "");
        // A missing or zero time leaves publishTime empty rather than formatting the epoch start.
        long time = NumberParser.toLong(f.getOrDefault("ReleaseTime", "0"));
        info.publishTime = time > 0 ? DateUtil.format(time, DateUtil.DATE_FORMAT) : "";
        info.content = f.getOrDefault("Content", "");
        info.distance = f.getOrDefault("Distance", "");
        info.praised = f.getOrDefault("Praised", "");
        info.photoPrice = f.getOrDefault("Price", "0");
        info.photoState = f.getOrDefault("PayStatus", "Free");
        info.giftCount = f.getOrDefault("GiftCount", "0");
        info.praiseCount = f.getOrDefault("PraiseCount", "0");
        info.commentCount = f.getOrDefault("CommentCount", "0");
        // The percent sign is stripped and the number divided by 100. "85%" becomes "85", then
        // 0.85, stored as "0.85". A missing rate stays "".
        String rate = f.getOrDefault("FeedbackRate", "").replace("%", "");
        info.goodRate = rate.isEmpty() ? "" : String.valueOf(NumberParser.toDouble(rate) / 100);
        info.rateCount = f.getOrDefault("FeedbackCount", "0");
        // Splitting "" gives one empty string, which the isEmpty check skips. "a,,b" yields two
        // pictures.
        for (String url : f.getOrDefault("Photos", "").split(",")) {
            if (!url.isEmpty()) {
                Picture picture = new Picture();
                // The same remote URL fills both path and location of each Picture.
                picture.setPath(url);
                picture.setLocation(url);
                info.pictures.add(picture);
            }
        }
        // Items are added in the order PackXml.items returns them. With no matching items each
        // list stays empty, never null.
        for (Map<String, String> item : PackXml.items(xml, "PraisePeople")) {
            info.praisePeople.add(DynamicPraisePeople.from(item));
        }
        for (Map<String, String> item : PackXml.items(xml, "Comment")) {
            info.comments.add(DynamicComment.from(item));
        }
        for (Map<String, String> item : PackXml.items(xml, "Gift")) {
            info.receiveGifts.add(ReceivedGift.from(item));
        }
        return info;
    }
}
