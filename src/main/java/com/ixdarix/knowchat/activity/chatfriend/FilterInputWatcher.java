/*
 * Shows the clear button of the nickname filter box while the box holds text and hides it when the
 * box is empty; only afterTextChanged does any work.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 找人过滤页的昵称框：有文字时显示清除按钮
 */
class FilterInputWatcher implements TextWatcher {

    private final PeopleSearchFilterActivity activity;

    FilterInputWatcher(PeopleSearchFilterActivity activity) {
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
        // INVISIBLE rather than GONE keeps the button's space reserved in the layout.
        activity.clear_input_iv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
