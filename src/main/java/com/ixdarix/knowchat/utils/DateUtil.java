package com.ixdarix.knowchat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /** 按格式输出当前时间；格式为空时用 yyyyMMddHHmmss（订单号用） */
    public static String formatNow(String pattern) {
        String p = pattern == null || pattern.isEmpty() ? "yyyyMMddHHmmss" : pattern;
        return new SimpleDateFormat(p, Locale.CHINA).format(new Date());
    }

    /** 年月日时分 */
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";
    /** 动态列表的发布时间：月日时分 */
    public static final String DYNAMIC_TIME_FORMAT = "MM-dd HH:mm";

    /** 按格式输出毫秒时间 */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
