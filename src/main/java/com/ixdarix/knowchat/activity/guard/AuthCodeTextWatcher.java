/*
 * Shows or hides a clear button from the code field's length after each edit; the two constructors
 * only choose which screen's button is driven.
 */
package com.ixdarix.knowchat.activity.guard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 注册页、设备验证页的验证码框：有内容时显示清除按钮
 */
class AuthCodeTextWatcher implements TextWatcher {

    private final View clearButton;

    AuthCodeTextWatcher(RegisterActivity activity) {
        this.clearButton = activity.authCodeClear;
    }

    AuthCodeTextWatcher(DeviceVerifyActivity activity) {
        this.clearButton = activity.authCodeClearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
