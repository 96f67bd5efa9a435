/*
 * Watches the verification code field on PhoneChangeStepTwoActivity and shows the clear icon only
 * while the field has text.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 验证码输入框：有内容时显示清除按钮
 */
class VerificationCodeTextWatcher implements TextWatcher {

    private final PhoneChangeStepTwoActivity activity;

    VerificationCodeTextWatcher(PhoneChangeStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the icon's space, so neighbouring views stay in place
        // when the field empties.
        activity.verification_code_clear_iv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
