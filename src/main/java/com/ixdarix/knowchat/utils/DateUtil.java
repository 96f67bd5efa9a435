/*
 * Formats the current time or a given millisecond time with SimpleDateFormat under Locale.CHINA in
 * the device's default time zone, and measures the gap between two formatted times.
 */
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
        // A new SimpleDateFormat per call avoids sharing that class, which is not thread-safe,
        // across threads.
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

    /** 年月日时分秒（启动时间等） */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** 按格式输出当前时间 */
    public static String getCurrentTime(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /** 当天日期：withDash 为 true 时 yyyy-MM-dd，否则 yyyyMMdd */
    public static String getCurrentDate(boolean withDash) {
        // true yields a 10-character string and false an 8-digit one.
        return getCurrentTime(withDash ? "yyyy-MM-dd" : "yyyyMMdd");
    }

    /** 两个同格式时间相差的毫秒数（end - start）；任一无法解析时为 0 */
    public static long getTimeDifference(String start, String end, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
            // With pattern "HH:mm", start "10:00" and end "10:30" give 1800000; an end before the
            // start gives a negative gap.
            return f.parse(end).getTime() - f.parse(start).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            // A null string or pattern throws NullPointerException, which is caught here like a
            // parse failure.
            return 0;
        }
    }
}
