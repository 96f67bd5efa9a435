/*
 * Shows a phone-number field's clear icon only while it has text. The two constructors let one
 * watcher serve both the bind and change pages.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * 手机号输入框：有内容时显示清除按钮
 */
class PhoneNumTextWatcher implements TextWatcher {

    private final ImageView clearView;

    PhoneNumTextWatcher(PhoneBindStepOneActivity activity) {
        // The icon is read once at construction, so the activity's phone_num_clear_iv must already
        // be assigned; a later reassignment is not seen.
        clearView = activity.phone_num_clear_iv;
    }

    PhoneNumTextWatcher(PhoneChangeStepTwoActivity activity) {
        clearView = activity.phone_num_clear_iv;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
