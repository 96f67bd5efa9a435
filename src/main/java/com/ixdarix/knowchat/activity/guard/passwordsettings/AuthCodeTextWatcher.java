/*
 * Shows the password-reset verification screen's clear button while the code field has text, and
 * hides it when the field is empty. It checks after each edit; the other two hooks are empty
 * because only the final length matters.
 */
package com.ixdarix.knowchat.activity.guard.passwordsettings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 重设密码验证页的验证码框：有内容时显示清除按钮
 */
class AuthCodeTextWatcher implements TextWatcher {

    private final PasswordVerifyActivity activity;

    AuthCodeTextWatcher(PasswordVerifyActivity activity) {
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
        activity.authCodeClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
