/*
 * Parses a PersonInfoQuery reply into profile strings, photo URLs, gifts, videos and a post
 * summary, and is Serializable. parse reads the top-level fields once, then scans the raw XML
 * again for Clip, Gift and MemberVideo entries. The gift and video lists are transient, so after
 * Java deserialization they are null, because field initializers do not run then.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人主页的资料（PersonInfoQuery 的应答）；也交给资料编辑页
 */
public class PersonInfo implements Serializable {

    public String returnFlag = "";
    public String returnText = "";
    public String memberId = "";
    public String nickName = "";
    public String iconImage = "";
    public String gender = "";
    public String age = "";
    public String city = "";
    public String areaCode = "";
    public String score = "";
    public String vipState = "";
    public String identityType = "";
    public String honorGrade = "";
    public String audioState = "";
    public String videoState = "";
    public String audioPrice = "";
    public String videoPrice = "";
    public String freeMinutes = "";
    public String guarderIcon = "";
    public String attentionState = "";
    public String relationType = "";
    public String blackType = "";
    public String livingState = "";
    public ArrayList<String> photoList = new ArrayList<>();
    public String giftCount = "";
    public transient List<Gift> giftList = new ArrayList<>();
    public String dynamicCount = "";
    public String dynamicImage = "";
    public String dynamicContent = "";
    public long dynamicTime;
    public int videoCount;
    public transient List<MemberVideo> videoList = new ArrayList<>();
    public List<String> serviceAbilityList = new ArrayList<>();

    public boolean isSuccess() {
        // Unlike the paged replies, success here needs the flag to equal "#SUCCESS#" exactly, so
        // any trailing text counts as a failure.
        return "#SUCCESS#".equals(returnFlag);
    }

    public static PersonInfo parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        PersonInfo info = new PersonInfo();
        info.returnFlag = f.getOrDefault("ReturnFlag", "");
        info.returnText = f.getOrDefault("ReturnText", "");
        info.memberId = f.getOrDefault("MemberID", "");
        info.nickName = f.getOrDefault("Nickname", "");
        // Several fields are renamed on the way in. The icon comes from IconImage3, score from
        // PickerBeEvaluateMark and attentionState from IsAttation.
        info.iconImage = f.getOrDefault("IconImage3", "");
        info.gender = f.getOrDefault("Gender", "");
        info.age = f.getOrDefault("Age", "");
        info.city = f.getOrDefault("City", "");
        info.score = f.getOrDefault("PickerBeEvaluateMark", "");
        info.vipState = f.getOrDefault("IsVip", "");
        info.identityType = f.getOrDefault("RoleType", "");
        info.honorGrade = f.getOrDefault("RoleLevel", "");
        info.audioState = f.getOrDefault("AudioEnabled", "");
        info.videoState = f.getOrDefault("VideoEnabled", "");
        info.audioPrice = f.getOrDefault("AudioPrice", "");
        info.videoPrice = f.getOrDefault("VideoPrice", "");
        info.freeMinutes = f.getOrDefault("FreePickTime", "");
        info.guarderIcon = f.getOrDefault("GuardIconImage", "");
        info.attentionState = f.getOrDefault("IsAttation", "");
        info.relationType = f.getOrDefault("RelationType", "");
        info.blackType = f.getOrDefault("BlackType", "");
        info.giftCount = f.getOrDefault("RecievedGiftSum", "");
        // videoCount comes from the VideoSum field, not from the size of videoList, which is built
        // below.
        info.videoCount = NumberParser.parseInt(f.getOrDefault("VideoSum", ""));
        // Clip elements are matched directly on the raw XML, and each text is unescaped and added
        // in document order. A Clip whose content contains '<' does not match the pattern.
        java.util.regex.Matcher clip = java.util.regex.Pattern.compile("<Clip>([^<]*)</Clip>").matcher(xml);
        while (clip.find()) {
            info.photoList.add(PackXml.unescape(clip.group(1)));
        }
        // Each Gift element becomes a Gift holding its id, name, icon URL and parsed count.
        for (Map<String, String> g : PackXml.items(xml, "Gift")) {
            Gift gift = new Gift();
            gift.giftId = g.getOrDefault("GiftID", "");
            gift.name = g.getOrDefault("GiftName", "");
            gift.iconUrl = g.getOrDefault("IconUrl", "");
            gift.count = NumberParser.parseInt(g.getOrDefault("Count", ""));
            info.giftList.add(gift);
        }
        for (Map<String, String> v : PackXml.items(xml, "MemberVideo")) {
            // Videos here get only the id, the member and the two URLs, so their counts and praise
            // fields keep the defaults of 0 and false.
            MemberVideo video = new MemberVideo();
            video.videoId = v.getOrDefault("VideoID", "");
            video.memberId = v.getOrDefault("MemberID", "");
            video.coverUrl = v.getOrDefault("CoverUrl", "");
            video.videoUrl = v.getOrDefault("VideoUrl", "");
            info.videoList.add(video);
        }
        // The post summary is read from the same top-level map through the public setter, which
        // can also refresh it later from another field map.
        info.setDynamicSummary(f);
        return info;
    }

    /** 动态摘要：条数、最新一条的图片、文字与时间 */
    public void setDynamicSummary(Map<String, String> f) {
        dynamicCount = f.getOrDefault("DynamicSum", "");
        dynamicImage = f.getOrDefault("DynamicImage", "");
        dynamicContent = f.getOrDefault("DynamicContent", "");
        dynamicTime = NumberParser.parseLong(f.getOrDefault("DynamicTime", ""));
    }
}
