/*
 * Reads one page of a cursor-paged list reply: first the top-level flag, text and paging values,
 * then one NearbyPeopleInfo for each People element.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 交友列表一页的应答：返回标记、下一页光标、首页查询时间与这一页的人（People 元素）
 */
public class PagedBrowseToPack {

    public String returnFlag = "";
    public String returnText = "";
    public String cursorLocation = "";
    public String initTime = "";
    public final List<NearbyPeopleInfo> peopleList = new ArrayList<>();

    void read(String xml) {
        // The People blocks are cut out first, so the top-level map is built without the
        // per-person tags. The greedy (?s) pattern removes everything from the first <People> to
        // the last </People>.
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<People>.*</People>", ""));
        returnFlag = f.getOrDefault("ReturnFlag", "");
        returnText = f.getOrDefault("ReturnText", "");
        cursorLocation = f.getOrDefault("CursorLocation", "");
        initTime = f.getOrDefault("InitTime", "");
        for (Map<String, String> item : PackXml.items(xml, "People")) {
            NearbyPeopleInfo people = NearbyPeopleInfo.from(item);
            // This reply names the fields Nickname and Relation, so when present they override the
            // values that from read from NickName and AttentionRelation.
            people.nickName = item.getOrDefault("Nickname", people.nickName);
            people.attentionRelation = item.getOrDefault("Relation", people.attentionRelation);
            peopleList.add(people);
        }
    }

    public boolean isSuccess() {
        // Success is a prefix test, so "#SUCCESS#" followed by more text still counts, and a
        // missing flag ("") does not.
        return returnFlag.startsWith("#SUCCESS#");
    }
}
