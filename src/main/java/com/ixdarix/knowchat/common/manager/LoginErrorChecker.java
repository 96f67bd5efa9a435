/*
 * Classifies a login failure by searching the server's error code for flags wrapped in dollar
 * signs. Each public check names the flags that select one kind of message.
 */
package com.ixdarix.knowchat.common.manager;

import com.ixdarix.knowchat.network.ErrorInfo;

/**
 * 按服务器的 ReturnFlag（如 #FAILURE#$PassWord_Error$）判断登录错误该如何告知用户
 */
public class LoginErrorChecker {

    private static boolean has(ErrorInfo error, String... flags) {
        // A null error or a null code becomes "", so every check then returns false.
        String code = error == null || error.getCode() == null ? "" : error.getCode();
        for (String flag : flags) {
            // Wrapping the flag in "$" keeps matches exact: "#FAILURE#$AuthCode_Error_Normal$"
            // does not contain "$AuthCode_Error$", which is why isAuthCodeError lists both flags.
            if (code.contains("$" + flag + "$")) {
                return true;
            }
        }
        return false;
    }

    /** 帐号被封等需弹框说明的 */
    public static boolean shouldShowAlert(ErrorInfo error) {
        return has(error, "Member_Forbid", "Device_Forbid");
    }

    /** 需提示注册的 */
    public static boolean shouldShowNotice(ErrorInfo error) {
        return has(error, "Phone_None");
    }

    public static boolean isPasswordError(ErrorInfo error) {
        return has(error, "PassWord_Error");
    }

    public static boolean shouldBindPhone(ErrorInfo error) {
        return has(error, "Phone_Unbind");
    }

    /** 换了设备，需短信验证 */
    public static boolean shouldConfirmWithCode(ErrorInfo error) {
        return has(error, "LoginDeviceID_Change");
    }

    public static boolean shouldShowToast(ErrorInfo error) {
        return has(error, "Phone_Error", "Member_None");
    }

    /** 验证码错误 */
    public static boolean isAuthCodeError(ErrorInfo error) {
        return has(error, "AuthCode_Error", "AuthCode_Error_Normal");
    }
}
