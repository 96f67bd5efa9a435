/*
 * Parses the memo-name sync reply into a return flag, the newest timestamp and a list of items,
 * walking the XML once with a pull parser. Any failure gives null instead of a partly filled pack.
 */
package com.ixdarix.knowchat.group.remarkname;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 备注名同步应答：修改过的备注名（备注名为空表示已删除）与最新时间戳
 */
public class MemoNameBrowseToPack {

    /** 一条备注名 */
    public static class MemoName {
        /**
         * Defaults stay empty strings, or 0 for timeStamp, when an Item lacks that child tag.
         */
        public String beMemberID = "";
        public String memoName = "";
        public long timeStamp;
    }

    public String returnFlag = "";
    /**
     * Stays 0 when the reply has no NewestTimeStamp tag.
     */
    public long newestTimeStamp;
    public final List<MemoName> memoNames = new ArrayList<>();

    /** 解析失败时为 null */
    public static MemoNameBrowseToPack parse(String xml) {
        MemoNameBrowseToPack pack = new MemoNameBrowseToPack();
        // Holds the latest Item. Child tags seen before the first Item are ignored. Because end
        // tags are not tracked, each later BeMemberID, MemoName or TimeStamp fills whichever Item
        // came last.
        MemoName current = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("ReturnFlag".equals(name)) {
                        pack.returnFlag = parser.nextText();
                    } else if ("NewestTimeStamp".equals(name)) {
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // turns into a null result.
                        pack.newestTimeStamp = Long.parseLong(parser.nextText());
                    } else if ("Item".equals(name)) {
                        current = new MemoName();
                        pack.memoNames.add(current);
                    } else if (current != null && "BeMemberID".equals(name)) {
                        current.beMemberID = parser.nextText();
                    } else if (current != null && "MemoName".equals(name)) {
                        current.memoName = parser.nextText();
                    } else if (current != null && "TimeStamp".equals(name)) {
                        current.timeStamp = Long.parseLong(parser.nextText());
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // The partly filled pack is discarded, so callers must handle null.
            return null;
        }
        return pack;
    }
}
