/*
 * Shared parser for one page of a contact list; each subclass's parse makes a fresh instance and
 * calls read once. read takes the flat fields from the reply with its People elements removed,
 * then appends one ContactPerson per People element.
 */
package com.ixdarix.knowchat.network.topack.notice.contacts;

import com.ixdarix.knowchat.entity.ContactPerson;
import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表一页的应答：返回标记、初始时间、下一页光标与各联系人（People 元素）
 */
public class ContactsBrowseToPack {

    public String returnFlag = "";
    public String returnText = "";
    private String initTime = "";
    /**
     * Starts at 0 and falls back to 0 when CursorLocation is missing, so a missing tag never gives
     * the getter an empty cursor.
     */
    private String cursorLocation = "0";
    private final List<ContactPerson> peoples = new ArrayList<>();

    protected void read(String xml) {
        String head = xml.replaceAll("(?s)<People>.*</People>", "");
        Map<String, String> f = PackXml.fields(head);
        returnFlag = f.getOrDefault("ReturnFlag", "");
        returnText = f.getOrDefault("ReturnText", "");
        initTime = f.getOrDefault("InitTime", "");
        cursorLocation = f.getOrDefault("CursorLocation", "0");
        for (Map<String, String> item : PackXml.items(xml, "People")) {
            peoples.add(ContactPerson.from(item));
        }
    }

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public String getInitTime() {
        return initTime;
    }

    public String getCursorLocation() {
        return cursorLocation;
    }

    public List<ContactPerson> getPeoples() {
        return peoples;
    }
}
