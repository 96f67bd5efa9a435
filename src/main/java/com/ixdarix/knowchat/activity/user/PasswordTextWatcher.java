/*
 * Supplies password_clear_iv of ResetPasswordActivity as the icon that the ClearIconTextWatcher
 * base class works with.
 */
package com.ixdarix.knowchat.activity.user;

import android.view.View;

/** 密码输入框的清除按钮 */
final class PasswordTextWatcher extends ClearIconTextWatcher {

    private final ResetPasswordActivity activity;

    PasswordTextWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    View clearIcon() {
        return activity.password_clear_iv;
    }
}
