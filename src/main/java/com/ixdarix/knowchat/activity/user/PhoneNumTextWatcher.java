/*
 * Supplies phone_num_clear_iv of ResetPasswordActivity as the icon that the ClearIconTextWatcher
 * base class works with.
 */
package com.ixdarix.knowchat.activity.user;

import android.view.View;

/** 手机号输入框的清除按钮 */
final class PhoneNumTextWatcher extends ClearIconTextWatcher {

    private final ResetPasswordActivity activity;

    PhoneNumTextWatcher(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    View clearIcon() {
        return activity.phone_num_clear_iv;
    }
}
