/*
 * Text watcher on the nickname field of RegsPersonInfoActivity. Only onTextChanged does any work.
 */
package com.ixdarix.knowchat.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 昵称有字时显示清除按钮
 */
class NicknameTextWatcher implements TextWatcher {

    private final RegsPersonInfoActivity activity;

    NicknameTextWatcher(RegsPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when the
        // first character is typed or the last one is removed.
        activity.nicknameClearImageView.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
