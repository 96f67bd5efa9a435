/*
 * Declares the callbacks the set-password presenter uses: one success hook for registration, one
 * for reset, plus toast and finish.
 */
package com.ixdarix.knowchat.group.password.reset;

/**
 * 设置密码页与其 presenter 之间的约定
 */
public interface ResetPasswordContract {

    interface ResetPasswordView {
        void onPasswordCodeRegisterSuccess(String mobileNo, String currPassword);

        void onResetPasswordSuccess(String mobileNo, String newPassword);

        void toast(String text);

        void finish();
    }
}
