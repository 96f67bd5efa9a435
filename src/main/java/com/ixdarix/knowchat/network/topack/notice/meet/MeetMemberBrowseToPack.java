/*
 * Reads the reply listing members available to meet. The flag, the text and the countdown before
 * the next pull come from the reply with its MeetMember elements removed, and each MeetMember
 * element becomes a MeetMemberBean.
 */
package com.ixdarix.knowchat.network.topack.notice.meet;

import com.ixdarix.knowchat.bean.MeetMemberBean;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.NumberParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 可见面用户的应答：下次拉取前的倒计时（秒）与各用户（MeetMember 元素）
 */
public class MeetMemberBrowseToPack {

    public String returnFlag = "";
    public String returnText = "";
    private long pullRemperiod;
    private final List<MeetMemberBean> meetMembers = new ArrayList<>();

    public static MeetMemberBrowseToPack parse(String xml) {
        MeetMemberBrowseToPack pack = new MeetMemberBrowseToPack();
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<MeetMember>.*</MeetMember>", ""));
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.returnText = f.getOrDefault("ReturnText", "");
        // f.get gives null when PullRemPeriod is missing, and that null is handed to
        // NumberParser.toLong as it is. Unlike the other fields, this one has no empty-string
        // default.
        pack.pullRemperiod = NumberParser.toLong(f.get("PullRemPeriod"));
        for (Map<String, String> item : PackXml.items(xml, "MeetMember")) {
            pack.meetMembers.add(MeetMemberBean.from(item));
        }
        return pack;
    }

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public long getPullRemperiod() {
        return pullRemperiod;
    }

    public List<MeetMemberBean> getMeetMembers() {
        return meetMembers;
    }
}
