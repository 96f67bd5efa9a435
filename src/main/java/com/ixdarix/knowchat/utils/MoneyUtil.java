/*
 * Parses amount text into a float. Null, blank or malformed text gives 0.
 */
package com.ixdarix.knowchat.utils;

/**
 * 金额工具
 */
public class MoneyUtil {

    /** 金额文字转数值，无法解析时为 0 */
    public static float parseFloat(String amount) {
        try {
            return Float.parseFloat(amount.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
