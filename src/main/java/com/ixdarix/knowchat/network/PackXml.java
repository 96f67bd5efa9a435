/*
 * Builds request addresses and XML bodies for the server's port calls, and reads replies back into
 * flat name-to-text maps. portUrl makes a fresh address on each call, and xml wraps escaped
 * name/value pairs under one root element. fields and items scan a reply with regular expressions
 * rather than a full XML parser, so only elements whose text holds no child tags are picked up.
 */
package com.ixdarix.knowchat.network;

import com.ixdarix.knowchat.config.AppConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 报文工具：端口地址、请求 XML 的拼装，以及应答 XML 的字段读取
 */
public class PackXml {

    /**
     * Matches one leaf element: a tag name, text with no '<', then the same name closing it
     * through the back-reference. Elements with attributes or children never match as a whole;
     * only their innermost leaves do.
     */
    private static final Pattern ELEMENT = Pattern.compile("<([A-Za-z_][\\w.-]*)>([^<]*)</\\1>");

    /** serverUrl + servicePath + "PortCall?Unid=<32位十六进制>&Port=NAME" */
    public static String portUrl(String port) {
        // A random UUID with its dashes removed gives 32 uppercase hex characters, so every
        // generated URL carries a different Unid.
        String unid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        return AppConfig.serverUrl + AppConfig.servicePath + "PortCall?Unid=" + unid + "&Port=" + port;
    }

    /** 以 root 为根元素，按 名称、值 成对拼装请求 */
    public static String xml(String root, String... nameValues) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?><").append(root).append('>');
        // Pairs are read two at a time, and with an odd count the last name has no value and is
        // dropped: ("A","1","B") yields only <A>1</A>. Only values are escaped; names go in
        // verbatim.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            sb.append('<').append(nameValues[i]).append('>').append(escape(nameValues[i + 1]))
                    .append("</").append(nameValues[i]).append('>');
        }
        return sb.append("</").append(root).append('>').toString();
    }

    /** 应答中各叶子元素的文本（同名取第一个） */
    public static Map<String, String> fields(String xml) {
        // Insertion order is kept, so callers see fields in document order.
        Map<String, String> map = new LinkedHashMap<>();
        if (xml == null) {
            return map;
        }
        Matcher m = ELEMENT.matcher(xml);
        while (m.find()) {
            // The first occurrence wins: for <Id>1</Id><Id>2</Id> the map holds Id=1.
            if (!map.containsKey(m.group(1))) {
                map.put(m.group(1), unescape(m.group(2)));
            }
        }
        return map;
    }

    /** 应答中每个 itemTag 元素的字段 */
    public static List<Map<String, String>> items(String xml, String itemTag) {
        List<Map<String, String>> list = new ArrayList<>();
        if (xml == null) {
            return list;
        }
        // The lazy DOTALL match takes each item body up to its nearest closing tag, across line
        // breaks. Each body is read separately, so the same leaf name in different items does not
        // collide.
        Matcher m = Pattern.compile("<" + itemTag + ">(.*?)</" + itemTag + ">", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            list.add(fields(m.group(1)));
        }
        return list;
    }

    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        // The ampersand is replaced first so that the '&' brought in by &lt; and &gt; is not
        // escaped a second time; quote characters are left as they are.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String unescape(String value) {
        // &amp; is decoded last, so text such as &amp;lt; becomes &lt; rather than <.
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }
}
