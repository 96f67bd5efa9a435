/*
 * Checks phone, SMS code and password input with regexes. For the first rule broken it toasts a
 * string resource and returns false. Each check tests emptiness first, so an empty field gets its
 * own message.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;

import com.ixdarix.knowchat.R;

/**
 * 输入校验
 */
public class ValidateUtils {

    /** 手机号：1 开头的 11 位数字。context 不为空时，不合格则提示 */
    public static boolean validatePhone(Context context, String phone) {
        if (StringUtils.isEmpty(phone)) {
            if (context != null) {
                ToastUtils.show(context, R.string.kc_alert_phone_empty);
            }
            return false;
        }
        // String.matches requires the whole string to match. "13800000000" passes, while
        // "+8613800000000" and "12345" fail.
        if (!phone.matches("1\\d{10}")) {
            if (context != null) {
                ToastUtils.show(context, R.string.kc_alert_phone_format);
            }
            return false;
        }
        return true;
    }

    /** 同 validatePhone */
    public static boolean checkPhone(Context context, String phone) {
        return validatePhone(context, phone);
    }

    /** 短信验证码：4 到 6 位数字，不合格则提示 */
    public static boolean checkAuthCode(Context context, String authCode) {
        if (StringUtils.isEmpty(authCode)) {
            // There is no context check here, but ToastUtils.show(context, resId) already skips a
            // null context.
            ToastUtils.show(context, R.string.kc_alert_authcode_empty);
            return false;
        }
        // "1234" and "123456" pass; "12345a" and "1234567" fail.
        if (!authCode.matches("\\d{4,6}")) {
            ToastUtils.show(context, R.string.kc_alert_authcode_format);
            return false;
        }
        return true;
    }

    /** 密码：6 到 16 位，不含空白，不合格则提示 */
    public static boolean checkPassword(Context context, String password) {
        if (StringUtils.isEmpty(password)) {
            ToastUtils.show(context, R.string.kc_alert_password_empty);
            return false;
        }
        // \S rejects spaces, tabs and newlines anywhere in the text, and the length must be 6 to
        // 16 chars.
        if (!password.matches("\\S{6,16}")) {
            ToastUtils.show(context, R.string.kc_alert_password_format);
            return false;
        }
        return true;
    }
}
