/*
 * Time-formatting helpers plus a ten-minute staleness test for cached data.
 */
package com.ixdarix.knowchat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeFormatUtils {

    /** 缓存刷新间隔：10 分钟 */
    public static final long REFRESH_INTERVAL = 10 * 60 * 1000L;

    public static String formatNow(String pattern) {
        // A new SimpleDateFormat is built on each call because instances are not thread-safe to
        // share.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 距上次时间（毫秒）超过刷新间隔时为 true */
    public static boolean needRefresh(long lastTime) {
        // Exactly 600000 ms is not yet stale. A lastTime of 0 reads as stale.
        return System.currentTimeMillis() - lastTime > REFRESH_INTERVAL;
    }

    /** 当前时间按给出的格式 */
    public static String format(String pattern) {
        return formatNow(pattern);
    }

    /** 秒数显示为 mm:ss，满一小时为 h:mm:ss */
    public static String formatSeconds(int totalSec) {
        int h = totalSec / 3600;
        int m = totalSec % 3600 / 60;
        int s = totalSec % 60;
        // Example: 3725 s gives h=1, m=2, s=5, so "1:02:05"; 65 s gives "01:05". Locale.US keeps
        // the digits ASCII.
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s) : String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }
}
