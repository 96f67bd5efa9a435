/*
 * Validates phone numbers and passwords with regular expressions, fills in China defaults for the
 * country name and code, and shows a toast when input fails.
 */
package com.ixdarix.knowchat.utils;

/**
 * 手机号与密码规则
 */
public class CountryUtil {

    /** 手机号：5 到 15 位数字 */
    public static boolean isPhoneNumber(String phone) {
        // matches tests the whole string and \d means ASCII digits here, so "+8613800138000" fails
        // on the plus while "13800138000" passes.
        return phone != null && phone.matches("\\d{5,15}");
    }

    /** 密码：6 到 16 位，不含空白 */
    public static boolean isPasswordLegal(String password) {
        // Any non-whitespace character counts, whether a letter, digit, symbol or Chinese
        // character.
        return password != null && password.matches("\\S{6,16}");
    }

    /** 国家名，未给出时为中国 */
    public static String getCountryName(android.content.Context context, String countryName, boolean english) {
        return countryName == null || countryName.isEmpty() ? (english ? "China" : "中国") : countryName;
    }

    /** 国家区号，未给出时为 86 */
    public static String getCountryCode(android.content.Context context, String countryCode, boolean withPlus) {
        String code = countryCode == null || countryCode.isEmpty() ? "86" : countryCode;
        // With nothing given and withPlus true, this returns "+86".
        return withPlus ? "+" + code : code;
    }

    /** 手机号不合规则时提示 */
    public static boolean isValidPhoneNum(android.content.Context context, String phone) {
        // Empty input and malformed input get separate messages.
        if (phone == null || phone.isEmpty()) {
            ToastUtils.show(context, "请输入手机号码");
            return false;
        }
        if (!isPhoneNumber(phone)) {
            ToastUtils.show(context, "手机号码格式不正确");
            return false;
        }
        return true;
    }

    /** 密码不合规则时提示 */
    public static boolean isValidPassword(android.content.Context context, String password) {
        // One message covers null, too short, too long and containing spaces.
        if (!isPasswordLegal(password)) {
            ToastUtils.show(context, "密码为6到16位，不含空格");
            return false;
        }
        return true;
    }
}
