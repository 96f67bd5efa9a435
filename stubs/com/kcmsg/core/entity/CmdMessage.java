/*
 * Stand-in for the message core's command message (com.kcmsg.core, not served): reads a command
 * notice, <Notice><Type>…</Type><Dialer>…</Dialer><Picker>…</Picker><Body>…</Body></Notice>, where
 * Body holds the escaped XML of the notice's own pack.
 */
package com.kcmsg.core.entity;

import com.ixdarix.knowchat.entity.notice.Notice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CmdMessage {

    /** null when the text is not a notice */
    public static Notice parseNotice(String xml) {
        if (xml == null || !xml.contains("<Notice>")) {
            return null;
        }
        Notice notice = new Notice();
        notice.type = element(xml, "Type");
        notice.dialer = element(xml, "Dialer");
        notice.picker = element(xml, "Picker");
        notice.body = element(xml, "Body");
        return notice;
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return null;
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }
}
