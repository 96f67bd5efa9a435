/*
 * Turns a timestamp into a Chinese "how long ago" phrase based on whole elapsed minutes: under 1
 * minute, under 60 minutes, under 24 hours, and otherwise days. The millisecond overloads format
 * the time with the same pattern and reuse the string path.
 */
package com.ixdarix.knowchat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 把 "yyyy-MM-dd HH:mm:ss" 的时间写成距 now 多久之前：刚刚、N分钟前、N小时前、N天前
 */
public class TimeAgoFormatter {

    public static String format(String time, long now) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        long then;
        try {
            then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // Text that cannot be parsed is returned as it came in.
            return time;
        }
        // A time in the future is clamped to 0 and shows as 刚刚. Example: 150 minutes gives 2小时前,
        // and 3000 minutes gives 3000/1440 = 2, so 2天前.
        long minutes = Math.max(0, now - then) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 60 * 24) {
            return (minutes / 60) + "小时前";
        }
        return (minutes / (60 * 24)) + "天前";
    }

    /** 毫秒时间距 now 多久之前 */
    public static String format(long time, long now) {
        // The pattern has no milliseconds, so the sub-second part is dropped before the
        // comparison.
        return format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(time)), now);
    }

    /** 同 format(long, long) */
    public static String formatTimeAgo(long time, long now) {
        return format(time, now);
    }
}
