/*
 * Prefixes the mainland country code. Null and numbers that already start with "(+", of any
 * country, are returned unchanged, so repeated calls give the same result.
 */
package com.ixdarix.knowchat.common.manager;

/**
 * 手机号转为带国家码的形式，如 13800000000 -> (+86)13800000000
 */
public class PhoneNumberConverter {

    public static String convert(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.startsWith("(+")) {
            return phoneNumber;
        }
        return "(+86)" + phoneNumber;
    }
}
