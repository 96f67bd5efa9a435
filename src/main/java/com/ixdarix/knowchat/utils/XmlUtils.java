/*
 * Escapes the five XML special characters so a value can go into element text or a quoted
 * attribute; null becomes "".
 */
package com.ixdarix.knowchat.utils;

/**
 * XML 文本转义
 */
public class XmlUtils {

    public static String escape(String value) {
        if (value == null) {
            return "";
        }
        // & is replaced first so the later entities are not escaped twice.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
