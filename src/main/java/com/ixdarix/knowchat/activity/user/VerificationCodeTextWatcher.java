/*
 * Gives the ClearIconTextWatcher base the view to treat as the clear icon. The view is read from
 * the activity's verification_code_clear_iv field each time clearIcon is called.
 */
package com.ixdarix.knowchat.activity.user;

import android.view.View;

/** 验证码输入框的清除按钮 */
final class VerificationCodeTextWatcher extends ClearIconTextWatcher {

    private final ResetPasswordActivity2 activity;

    VerificationCodeTextWatcher(ResetPasswordActivity2 activity) {
        this.activity = activity;
    }

    @Override
    View clearIcon() {
        return activity.verification_code_clear_iv;
    }
}
