/*
 * Toggles the nickname clear button on every edit from the field's length after the change; the
 * two earlier callbacks stay empty because only the final text matters.
 */
package com.ixdarix.knowchat.activity.guard;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 昵称框：有内容时显示清除按钮
 */
class NicknameTextWatcher implements TextWatcher {

    private final PerfectProfileActivity activity;

    NicknameTextWatcher(PerfectProfileActivity activity) {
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
        // GONE removes the button from the layout while the field is empty.
        activity.nicknameClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
