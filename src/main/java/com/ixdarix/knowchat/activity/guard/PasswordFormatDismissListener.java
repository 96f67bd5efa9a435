/*
 * Runs however the password-format dialog closes, by a button or otherwise, and returns the user
 * to typing by showing the keyboard for the password field.
 */
package com.ixdarix.knowchat.activity.guard;

import android.content.DialogInterface;

import com.ixdarix.knowchat.utils.KeyboardUtils;

/**
 * 密码格式错误框关闭后：焦点回到密码框并弹出软键盘
 */
class PasswordFormatDismissListener implements DialogInterface.OnDismissListener {

    private final LoginActivity activity;

    PasswordFormatDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardUtils.showKeyboard(activity.passwordEdit);
    }
}
