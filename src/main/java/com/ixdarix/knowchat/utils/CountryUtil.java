package com.ixdarix.knowchat.utils;

/**
 * 手机号与密码规则
 */
public class CountryUtil {

    /** 手机号：5 到 15 位数字 */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("\\d{5,15}");
    }

    /** 密码：6 到 16 位，不含空白 */
    public static boolean isPasswordLegal(String password) {
        return password != null && password.matches("\\S{6,16}");
    }
}
