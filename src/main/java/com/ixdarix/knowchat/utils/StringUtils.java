/*
 * Null-tolerant string helpers for display text, input checks and request text. All of the
 * emptiness checks rest on isEmpty, where null and zero length both count as empty. hasEmpty,
 * isEmpty(String[]) and isAnyEmpty all scan an array through hasEmpty. Most text helpers turn null
 * into "", but formatPhoneNumber returns its input unchanged.
 */
package com.ixdarix.knowchat.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** 任一为空（null 或 ""）时为 true */
    public static boolean hasEmpty(String... values) {
        // hasEmpty() with no arguments returns false, and a null array throws
        // NullPointerException.
        for (String value : values) {
            if (isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    /** 任一为空时为 true（同 hasEmpty） */
    public static boolean isEmpty(String[] values) {
        return hasEmpty(values);
    }

    /** 昵称显示：超过 8 个字时截断加省略号 */
    public static String formatNickName(String nickName) {
        if (nickName == null) {
            return "";
        }
        // Length is counted in UTF-16 chars. "abcdefghi" (9) becomes "abcdefgh…", while exactly 8
        // chars pass through unchanged.
        return nickName.length() > 8 ? nickName.substring(0, 8) + "…" : nickName;
    }

    /** 同 hasEmpty */
    public static boolean isAnyEmpty(String[] values) {
        return hasEmpty(values);
    }

    /** 服务器返回的提示文字：null 为 ""，文字中的 "\\n" 换成换行 */
    public static String formatMessage(String message) {
        // Replaces the literal two-character sequence backslash followed by n with a real line
        // break.
        return message == null ? "" : message.replace("\\n", "\n");
    }

    /** 放入 XML 元素前转义 &、<、>；null 为 "" */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        // & is replaced first so the & inside the new entities is not escaped again. Quotes are
        // left as they are, unlike in XmlUtils.escape.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** 为空或只有空白 */
    public static boolean isBlank(CharSequence text) {
        // trim strips every char up to U+0020, so " \t\n" counts as blank.
        return text == null || text.toString().trim().isEmpty();
    }

    /** 两个字符串相同（都为 null 也算相同） */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** 两者相同（都为 null 也算相同） */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** null 时为 "" */
    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /** 以空格连接，如 "张三 138****" */
    public static String join(String first, String second) {
        // With both arguments null the result is a single space " ".
        return emptyIfNull(first) + " " + emptyIfNull(second);
    }

    /** UTF-8 的 URL 编码 */
    public static String urlEncode(String value) throws java.io.UnsupportedEncodingException {
        // URLEncoder turns spaces into "+" rather than "%20".
        return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /** 放进网址参数前的编码（URL 编码）；null 为 "" */
    public static String encodeId(String id) {
        try {
            return id == null ? "" : java.net.URLEncoder.encode(id, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch does not run in practice; it returns
            // the raw id.
            return id;
        }
    }

    /** 13800000000 -> 138 0000 0000 */
    public static String formatPhoneNumber(String phone) {
        // Only strings of exactly 11 chars are regrouped 3-4-4, and digits are not checked. A null
        // or other-length input comes back as it was.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }
}
