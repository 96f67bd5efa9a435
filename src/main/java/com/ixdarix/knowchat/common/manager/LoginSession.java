/*
 * Holds the pending phone-login request in a static field from begin until a later save call, then
 * passes it with the server result to ProfileSubmitter. Call begin before sending the request, so
 * that saveCodeLogin and savePhonePasswordLogin use the matching request. The request stays stored
 * until the next begin.
 */
package com.ixdarix.knowchat.common.manager;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.guard.ProfileSubmitter;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginOnPack;
import com.ixdarix.knowchat.entity.guard.AuthorizeUserLoginToPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginOnPack;
import com.ixdarix.knowchat.entity.guard.PhoneLoginToPack;

/**
 * 进行中的一次登录：发出手机号登录请求时记下请求（begin），登录成功后把结果保存为当前会员（save…）
 */
public class LoginSession {

    private static PhoneLoginOnPack pendingPhoneLogin;

    public static synchronized void begin(PhoneLoginOnPack onPack) {
        pendingPhoneLogin = onPack;
    }

    /** 验证码登录成功 */
    public static synchronized void saveCodeLogin(PhoneLoginToPack toPack) {
        ProfileSubmitter.savePhoneLogin(MyApplication.getContext(), pendingPhoneLogin, toPack);
    }

    /** 手机号密码登录成功 */
    public static synchronized void savePhonePasswordLogin(String phoneNumber, PhoneLoginToPack toPack) {
        ProfileSubmitter.savePhoneLogin(MyApplication.getContext(), pendingPhoneLogin, toPack);
        // Runs after savePhoneLogin, so the number passed here replaces any value that call left
        // on loginMember.
        MyApplication.loginMember.phoneNumber = phoneNumber;
    }

    /** 第三方授权登录成功 */
    public static void saveAuthorizeLogin(AuthorizeUserLoginOnPack onPack, AuthorizeUserLoginToPack toPack) {
        // Uses its own onPack, so it neither reads the pending request nor takes the class lock.
        ProfileSubmitter.saveAuthorizeLogin(MyApplication.getContext(), onPack, toPack);
    }
}
