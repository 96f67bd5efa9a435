/*
 * Parses one page of a guard list reply. The page-level fields and the cursor for the next request
 * come from the reply with its Item blocks removed, and each Item becomes one GuardInfo, in the
 * order PackXml.items returns them. Every string field defaults to empty, so a reply missing a tag
 * still gives a usable result.
 */
package com.ixdarix.knowchat.entity.notice.guard;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 守护列表一页：说明文字、守护图片、下一页的 InitTime 与 CursorLocation、本页的人
 */
public class GuardBrowseResult {

    public String returnFlag = "";
    public String returnText = "";
    public String tipsText = "";
    public String guardIconImage = "";
    public String initTime = "";
    public int cursorLocation;
    public final List<GuardInfo> guards = new ArrayList<>();

    public static GuardBrowseResult parse(String xml) {
        GuardBrowseResult result = new GuardBrowseResult();
        // The (?s) flag lets the greedy pattern span line breaks, so one match removes everything
        // from the first <Item> to the last </Item>. Only page-level tags are left for fields to
        // read.
        Map<String, String> fields = PackXml.fields(xml.replaceAll("(?s)<Item>.*</Item>", ""));
        result.returnFlag = fields.getOrDefault("ReturnFlag", "");
        result.returnText = fields.getOrDefault("ReturnText", "");
        result.tipsText = fields.getOrDefault("TipsText", "");
        result.guardIconImage = fields.getOrDefault("GuardIconImage", "");
        result.initTime = fields.getOrDefault("InitTime", "");
        try {
            // A missing CursorLocation falls back to "0", and a non-numeric one such as "abc" is
            // caught below; both give 0.
            result.cursorLocation = Integer.parseInt(fields.getOrDefault("CursorLocation", "0"));
        } catch (NumberFormatException e) {
            result.cursorLocation = 0;
        }
        // Items are read from the untouched xml, not the stripped copy, so the item blocks removed
        // above are still available here.
        for (Map<String, String> item : PackXml.items(xml, "Item")) {
            GuardInfo info = new GuardInfo();
            info.memberID = item.getOrDefault("MemberID", "");
            info.nickName = item.getOrDefault("Nickname", "");
            info.iconImage = item.getOrDefault("IconImage", "");
            info.guardDesc = item.getOrDefault("GuardDesc", "");
            info.onlineStatus = item.getOrDefault("OnlineStatus", "");
            result.guards.add(info);
        }
        return result;
    }
}
