package com.ixdarix.knowchat.utils;

/**
 * 字符串转数字，无法解析时为 0
 */
public class NumberUtils {

    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return (int) toDouble(text);
        }
    }

    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    public static float toFloat(String text) {
        return (float) toDouble(text);
    }
}
