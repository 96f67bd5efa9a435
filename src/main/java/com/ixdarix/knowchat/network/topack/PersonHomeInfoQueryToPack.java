/*
 * Parses the reply for a member's home page into flat fields and five lists: show clips, emotion
 * stories, dynamics, member videos and gifts. parse cuts the list blocks out of a copy of the
 * reply and reads what is left into a name-to-value map, which the getters look up on demand. The
 * lists are read from the full reply into their own collections. Single values come back as raw
 * strings, empty when missing, except the few getters that convert them.
 */
package com.ixdarix.knowchat.network.topack;

import com.ixdarix.knowchat.bean.EmotionStoryBean;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.MemberVideo;
import com.ixdarix.knowchat.group.person.Dynamic;
import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人主页资料查询的应答：基本资料、认证与角色、通话设置、关系，以及照片、情感故事、动态、小视频与礼物列表
 */
public class PersonHomeInfoQueryToPack {

    private Map<String, String> fields;
    public String returnFlag = "";
    public String returnText = "";
    private final List<String> showClips = new ArrayList<>();
    private final ArrayList<EmotionStoryBean> privateStorys = new ArrayList<>();
    private final List<Dynamic> dynamicList = new ArrayList<>();
    private final List<MemberVideo> memberVideos = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();

    public static PersonHomeInfoQueryToPack parse(String xml) {
        PersonHomeInfoQueryToPack pack = new PersonHomeInfoQueryToPack();
        // head is a copy that loses each list block; the lazy .*? removes every block on its own,
        // so text between two blocks of the same name survives. Without this, same-named tags
        // inside list entries could be read as top-level fields.
        String head = xml;
        // 各列表之外的字段
        for (String list : new String[]{"ShowClips", "PrivateStorys", "DynamicList", "MemberVideos", "Gifts"}) {
            head = head.replaceAll("(?s)<" + list + ">.*?</" + list + ">", "");
        }
        // fields stays null until this line runs, so get and every getter that uses it need an
        // instance made by parse.
        pack.fields = PackXml.fields(head);
        pack.returnFlag = pack.get("ReturnFlag");
        pack.returnText = pack.get("ReturnText");
        // Clips are matched directly on the full reply; only Clip text with no '<' inside matches,
        // and each match is unescaped before it is stored.
        Matcher clip = Pattern.compile("<Clip>([^<]*)</Clip>").matcher(xml);
        while (clip.find()) {
            pack.showClips.add(PackXml.unescape(clip.group(1)));
        }
        // Each PrivateStory item becomes an EmotionStoryBean made from its StoryName and
        // StoryFlag, each "" when missing.
        for (Map<String, String> item : PackXml.items(xml, "PrivateStory")) {
            pack.privateStorys.add(new EmotionStoryBean(item.getOrDefault("StoryName", ""), item.getOrDefault("StoryFlag", "")));
        }
        for (Map<String, String> item : PackXml.items(xml, "Dynamic")) {
            pack.dynamicList.add(Dynamic.from(item));
        }
        for (Map<String, String> item : PackXml.items(xml, "MemberVideo")) {
            pack.memberVideos.add(MemberVideo.from(item));
        }
        for (Map<String, String> item : PackXml.items(xml, "Gift")) {
            pack.gifts.add(Gift.from(item));
        }
        return pack;
    }

    /**
     * Gives "" for any tag the reply lacks, so most getters can't tell a missing tag from an empty
     * one.
     */
    private String get(String name) {
        return fields.getOrDefault(name, "");
    }

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public String getMemberID() {
        return get("MemberID");
    }

    public String getNickname() {
        return get("Nickname");
    }

    public String getIconImage3() {
        return get("IconImage3");
    }

    public String getGender() {
        return get("Gender");
    }

    public String getAge() {
        return get("Age");
    }

    public String getCity() {
        return get("City");
    }

    public String getCertState() {
        return get("CertState");
    }

    public String getMyCertState() {
        return get("MyCertState");
    }

    public String getRoleType() {
        return get("RoleType");
    }

    public String getRoleLevel() {
        return get("RoleLevel");
    }

    public String getIsVip() {
        return get("IsVip");
    }

    /** 1 为超级会员 */
    public int getIsSVip() {
        // Only the exact string "1" gives 1; "0", "2", "" or a missing tag all give 0.
        return "1".equals(get("IsSVip")) ? 1 : 0;
    }

    public String getPickerBeEvaluateMark() {
        // Unlike the other getters, this returns null when the tag is absent and the stored value,
        // possibly "", when it is present, so callers can tell the two apart.
        return fields.containsKey("PickerBeEvaluateMark") ? get("PickerBeEvaluateMark") : null;
    }

    public String getAudioEnabled() {
        return get("AudioEnabled");
    }

    public String getVideoEnabled() {
        return get("VideoEnabled");
    }

    public String getAudioPrice() {
        return get("AudioPrice");
    }

    public String getVideoPrice() {
        return get("VideoPrice");
    }

    public String getFreePickTime() {
        return get("FreePickTime");
    }

    public String getVideoButtonPlan() {
        return get("VideoButtonPlan");
    }

    public String getBlackListExists() {
        return get("BlackListExists");
    }

    public String getIsAttation() {
        return get("IsAttation");
    }

    public String getGuardIconImage() {
        return get("GuardIconImage");
    }

    public String getDynamicSum() {
        return get("DynamicSum");
    }

    public String getRecievedGiftSum() {
        return get("RecievedGiftSum");
    }

    public int getVideoSum() {
        // A missing tag makes get return "", which parseInt rejects, so the result is 0; "12"
        // gives 12, while "12a" or a value beyond int range also gives 0.
        try {
            return Integer.parseInt(get("VideoSum"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * This and the list getters below return the live lists, so a caller's changes show up in
     * later calls.
     */
    public List<String> getShowClips() {
        return showClips;
    }

    public ArrayList<EmotionStoryBean> getPrivateStorys() {
        return privateStorys;
    }

    public List<Dynamic> getDynamicList() {
        return dynamicList;
    }

    public List<MemberVideo> getMemberVideos() {
        return memberVideos;
    }

    public List<Gift> getGifts() {
        return gifts;
    }
}
