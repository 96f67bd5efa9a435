/*
 * A static check for auto-login: it needs a non-empty user id and a type equal to one of three
 * exact, case-sensitive strings.
 */
package com.ixdarix.knowchat.activity.guard;

import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 保存的第三方登录信息是否可用来自动登录
 */
public class LoginChecker {

    /** 用户编号不为空，且类型是支持的第三方（QQ、微信、微博） */
    public static boolean isValidLogin(String userId, String userType) {
        return !StringUtils.isEmpty(userId)
                && ("QQ".equals(userType) || "WeChat".equals(userType) || "SinaWeiBo".equals(userType));
    }
}
