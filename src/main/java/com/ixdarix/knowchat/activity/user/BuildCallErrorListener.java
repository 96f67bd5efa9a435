/*
 * Watches the verification-code field and shows its clear icon only while the field has text.
 */
package com.ixdarix.knowchat.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 验证码有字时显示清除按钮
 */
class BuildCallErrorListener implements TextWatcher {

    private final RegistActivity2 activity;

    BuildCallErrorListener(RegistActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE, not GONE, keeps the icon's space so the layout does not shift.
        activity.verification_code_clear_iv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
