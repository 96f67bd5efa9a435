/*
 * Parses a message polling reply with a pull parser. It walks every start tag and copies the
 * recognised ones into fields, and unknown tags are skipped. Counts missing from the reply stay 0
 * and strings stay empty, but any parse error discards the whole result.
 */
package com.ixdarix.knowchat.entity.poll;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 消息轮询应答：会话 ID、令牌、下次轮询间隔（秒）与各项未读数
 */
public class PollResult {

    public String returnFlag = "";
    public String sessionID = "";
    public String token = "";
    public int interval;
    public int unreadMessages;
    public int unreadCalls;
    public int newFans;
    public int newFriends;

    /** 解析失败时为 null */
    public static PollResult parse(String xml) {
        // Fields start empty or zero, so a reply that lacks, say, NewFans reports 0 new fans.
        PollResult result = new PollResult();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // If a tag appears twice, the later value overwrites the earlier one.
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("ReturnFlag".equals(name)) {
                        result.returnFlag = parser.nextText();
                    } else if ("SessionID".equals(name)) {
                        result.sessionID = parser.nextText();
                    } else if ("Token".equals(name)) {
                        result.token = parser.nextText();
                    } else if ("Interval".equals(name)) {
                        // A non-numeric value such as "5s" throws here, and parse then returns
                        // null instead of a partly filled result.
                        result.interval = Integer.parseInt(parser.nextText());
                    } else if ("UnreadMessage".equals(name)) {
                        result.unreadMessages = Integer.parseInt(parser.nextText());
                    } else if ("UnreadCall".equals(name)) {
                        result.unreadCalls = Integer.parseInt(parser.nextText());
                    } else if ("NewFans".equals(name)) {
                        result.newFans = Integer.parseInt(parser.nextText());
                    } else if ("NewFriend".equals(name)) {
                        result.newFriends = Integer.parseInt(parser.nextText());
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Callers must check for null. A count that is merely missing never leads here; only
            // malformed XML or a bad number does.
            return null;
        }
        return result;
    }
}
