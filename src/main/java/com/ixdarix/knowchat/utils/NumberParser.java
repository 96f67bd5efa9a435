package com.ixdarix.knowchat.utils;

/**
 * 金额、数量等文本的解析，无法解析时为 0
 */
public class NumberParser {

    public static int parseInt(String text) {
        return toInt(text);
    }

    /** 解析金额（可带小数） */
    public static double parse(String text) {
        return toDouble(text);
    }

    public static double parseNumber(String text) {
        return toDouble(text);
    }
    public static float toFloat(String text) {
        return (float) toDouble(text);
    }

    public static long parseLong(String text) {
        return toLong(text);
    }

    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** 整数；带小数的文本取整数部分 */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            // The fallback through double cuts toward zero: "12.9" gives 12 and "-3.7" gives -3. A
            // value beyond int range, such as "3000000000", is clamped by the cast to
            // Integer.MAX_VALUE.
            return (int) toDouble(text);
        }
    }

    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /** 非空且全为数字 */
    public static boolean isNumeric(String text) {
        // Only ASCII digits pass. Signs, decimal points and empty text give false.
        return text != null && text.matches("[0-9]+");
    }

    /** 数量显示：一万及以上为 "1.2w" */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // For example, 12345 gives "1.2w". Locale.US keeps the decimal mark a dot.
        return String.format(java.util.Locale.US, "%.1fw", count / 10000f);
    }

    /** 解析金额为 BigDecimal，无法解析时为 0 */
    public static java.math.BigDecimal parseDecimal(String text) {
        try {
            // BigDecimal keeps the exact decimal digits, so "0.10" keeps scale 2.
            return new java.math.BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return java.math.BigDecimal.ZERO;
        }
    }
}
