/*
 * Formats the current time with the given pattern under Locale.CHINA, using a new SimpleDateFormat
 * on each call.
 */
package com.ixdarix.knowchat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public class DateUtils {

    /** 年月日，如 2026-12-17 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /** 按格式输出当前时间 */
    public static String formatCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
