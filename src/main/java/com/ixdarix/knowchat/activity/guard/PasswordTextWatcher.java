/*
 * One text watcher type serves both the login and registration password fields; each constructor
 * picks that screen's clear button, and afterTextChanged shows it for non-empty text.
 */
package com.ixdarix.knowchat.activity.guard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 登录页、注册页的密码框：有内容时显示清除按钮
 */
class PasswordTextWatcher implements TextWatcher {

    private final View clearButton;

    PasswordTextWatcher(LoginActivity activity) {
        this.clearButton = activity.passwordClearButton;
    }

    /** 注册页的同一输入框 */
    PasswordTextWatcher(RegisterActivity activity) {
        this.clearButton = activity.passwordClear;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // While the field is empty the button is GONE, not just invisible, so it frees its layout
        // space.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
